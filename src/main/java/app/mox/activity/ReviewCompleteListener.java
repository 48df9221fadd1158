/*
 * Logs that a review-flow task finished, whether it succeeded or failed, because `onComplete`
 * never checks the task's result.
 */
package app.mox.activity;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class ReviewCompleteListener implements OnCompleteListener<Void> {

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        Log.wtf("-thiss"," Review API completion");
    }
}
