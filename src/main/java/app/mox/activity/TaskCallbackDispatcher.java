package app.mox.activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;

/**
 * Completion listener of the review-flow request. `target` and `argument` must have the types that
 * onComplete casts to, or the call throws ClassCastException.
 */
public final class TaskCallbackDispatcher implements OnCompleteListener {
   public final int mode;
   public final Object target;
   public final Object argument;
   /**
    * The mode is fixed for the lifetime of the instance, so one object always routes to the same
    * handler.
    */
   public TaskCallbackDispatcher(Object target, Object argument, int mode) {
      this.mode = mode;
      this.target = target;
      this.argument = argument;
   }
   @Override
   public final void onComplete(Task task) {
      ((FreeConnectActivity)this.target).onReviewFlowRequested((ReviewManager)this.argument, task);
   }
}
