package app.mox.activity;

import android.app.Activity;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.firestore.core.Transaction;
import com.google.firebase.firestore.core.TransactionRunner;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Date;
import java.util.Map;

/**
 * One adapter for four callback interfaces. `mode` picks the branch in execute() and onComplete(),
 * while displayMessage() and then() ignore it. `target` and `argument` must have the types that
 * branch casts to, or the call throws ClassCastException.
 */
public final class TaskCallbackDispatcher implements OnCompleteListener, SynchronizationGuard.CriticalSection, FirebaseInAppMessagingDisplay, Continuation {
   public final int mode;
   public final Object target;
   public final Object argument;
   /**
    * The mode is fixed for the lifetime of the instance, so one object always routes to the same
    * handler.
    */
   public TaskCallbackDispatcher(Object target, Object argument, int i) {   this.mode = i;
      this.target = target;
      this.argument = argument;
   }
   @Override
   public final void displayMessage(InAppMessage message, FirebaseInAppMessagingDisplayCallbacks callbacks) {
      com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay.a((com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay)this.target, (Activity)this.argument, message, callbacks);
   }
   /**
    * Mode 1 goes to g; every other mode, including 0 and 3, goes to c.
    */
   @Override
   public final Object execute() {
      switch (this.mode) {
         case 1:
            return Uploader.g((Uploader)this.target, (Iterable)this.argument);
         default:
            return Uploader.c((Uploader)this.target, (Map)this.argument);
      }
   }
   /**
    * Only 0 and 3 are matched explicitly; any other mode ends in the default branch, where
    * `argument` must be a Task.
    */
   @Override
   public final void onComplete(Task task) {
      switch (this.mode) {
         case 0:
            FreeConnectActivity.onReviewFlowComplete((FreeConnectActivity)this.target, (ReviewManager)this.argument, task);
            break;
         case 3:
            TransactionRunner.a((TransactionRunner)this.target, (Transaction)this.argument, task);
            break;
         default:
            TransactionRunner.b((TransactionRunner)this.target, (Task)this.argument, task);
            break;
      }
   }
   @Override
   public final Object then(Task task) {
      return ConfigFetchHandler.c((ConfigFetchHandler)this.target, (Date)this.argument, task);
   }
}
