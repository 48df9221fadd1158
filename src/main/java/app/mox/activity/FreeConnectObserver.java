package app.mox.activity;

import androidx.lifecycle.Observer;

import app.mox.networks.ApiResponse;

/**
 * LiveData observer that routes each value to a FreeConnectActivity handler by selector.
 */
public final class FreeConnectObserver implements Observer {

    public final int selector;

    public FreeConnectObserver(FreeConnectActivity activity, int selector) {
        this.selector = selector;

        this.activity = activity;
    }

    public final FreeConnectActivity activity;

    @Override
    public final void onChanged(Object value) {
        // The value is cast to the type its selector expects: ApiResponse for 0, 1 and 3, Boolean
        // for 2 and 4, String for any other. A mismatch throws ClassCastException.
        switch (selector) {
            case 0 : FreeConnectActivity.handleStandardResponse(activity, (ApiResponse)value); break;
            case 1 : FreeConnectActivity.handleSsNodeResponse(activity, (ApiResponse)value); break;
            case 2 : FreeConnectActivity.onResumeConnectionChecked(activity, (Boolean)value); break;
            case 3 : FreeConnectActivity.handleRewardedResponse(activity, (ApiResponse)value); break;
            case 4 : FreeConnectActivity.onConnectedChanged(activity, (Boolean)value); break;
            default : FreeConnectActivity.updateStatsText(activity, (String)value);
        }
    }
}
