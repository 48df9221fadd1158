/*
 * Observes LiveData for FreeConnectActivity, with the selector choosing both the handler and the
 * cast applied to each emitted value. Selectors 0, 1 and 3 expect an ApiResponse, 2 and 4 a
 * Boolean, and any other value a String. If the observed data emits another type, the cast throws.
 */
package app.mox.activity;

import androidx.lifecycle.Observer;

import app.mox.networks.ApiResponse;

public final class FreeConnectObserver implements Observer {

    public final int selector;

    public FreeConnectObserver(FreeConnectActivity activity, int selector) {
        this.selector = selector;

        this.activity = activity;
    }

    public final FreeConnectActivity activity;

    @Override
    public final void onChanged(Object value) {
        switch (selector) {
            case 0 : activity.handleStandardResponse((ApiResponse)value); break;
            case 1 : activity.handleSsNodeResponse((ApiResponse)value); break;
            case 2 : activity.onResumeConnectionChecked((Boolean)value); break;
            case 3 : activity.handleRewardedResponse((ApiResponse)value); break;
            case 4 : activity.onRunningStateChanged((Boolean)value); break;
            default : activity.updateStatsText((String)value);
        }
    }
}
