/*
 * Reacts to the connect interstitial's full-screen events through the parent load callback's
 * activity and defaults. When the ad opens, it resets the activity's connect tap count, drops the
 * ad reference and logs a successful `show_connect_ad` event. When showing fails, it logs that
 * event with status false. On dismissal it only logs the activity's connection state.
 */
package app.mox.activity;

import android.os.Bundle;
import android.util.Log;

import app.mox.Application;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class ConnectFullScreenCallback extends FullScreenContentCallback{

    /**
     * Gives access to the activity and the user defaults held by the load callback that created
     * this object.
     */
    private final ConnectAdLoadCallback parent;

    public ConnectFullScreenCallback(ConnectAdLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
// Called when fullscreen content is dismissed.
        Log.wtf("-this onConnect ad","Closed : " + parent.freeActivity.isConnected);

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
// Called when fullscreen content failed to show.
        Log.wtf("-this onConnect ad","Failed : " + adError);

        // The failure event uses the same keys as the success event below, differing in status and
        // error text.
        Bundle pushBundle = new Bundle();
        pushBundle.putString("screen_name", "FreeConnectActivity");
        pushBundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
        pushBundle.putBoolean("status", false);
        pushBundle.putString("error", "Failed to show");
        pushBundle.putString("sessionId", Application.getInstance().sessionId);
        pushBundle.putString("userId",  parent.userDefaults.getFirebaseAuthUId());
        parent.freeActivity.mFirebaseAnalytics.logEvent("show_connect_ad", pushBundle);
    }

    @Override
    public void onAdShowedFullScreenContent() {
// Called when fullscreen content is shown.
// Make sure to set your reference to null so you don't
// show it a second time.
        parent.freeActivity.onConnectTapCount = 0;
        FreeConnectActivity activity = parent.freeActivity;
        activity.connectInterstitialAd = null;

        Log.wtf("-this onConnect ad","Opened");

        // Status true with an empty error marks the success case of the same event.
        Bundle pushBundle = new Bundle();
        pushBundle.putString("screen_name", "FreeConnectActivity");
        pushBundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
        pushBundle.putBoolean("status", true);
        pushBundle.putString("error", "");
        pushBundle.putString("sessionId", Application.getInstance().sessionId);
        pushBundle.putString("userId", parent.userDefaults.getFirebaseAuthUId());
        activity.mFirebaseAnalytics.logEvent("show_connect_ad", pushBundle);
    }
}
