package app.mox.activity;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Clears the disconnect ad and its ready flag whether the ad is shown, dismissed or fails. A
 * loaded ad is therefore shown at most once.
 */
class DisconnectFullScreenCallback extends FullScreenContentCallback {

    private final DisconnectAdLoadCallback parent;
    public DisconnectFullScreenCallback(DisconnectAdLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.wtf("-thisOnDisconnect", "Closed");
        // Set the ad reference to null so you don't show the ad a second time.
        FreeConnectActivity activity = parent.freeActivity;
        // Clearing again on dismissal is harmless, since the fields were already reset when the ad
        // opened.
        activity.disconnectInterstitialAd = null;
        activity.disconnectAdReady = false;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        Log.wtf("-thisOnDisconnect","Failed : " + adError);
        FreeConnectActivity activity = parent.freeActivity;
        activity.disconnectInterstitialAd = null;
        activity.disconnectAdReady = false;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        // Make sure to set your reference to null so you don't
        // show it a second time.

        parent.freeActivity.showDisConnectAd = false;
        // Clearing on show, not just on dismissal, stops the ad from being shown again while it is
        // open.
        FreeConnectActivity activity = parent.freeActivity;
        activity.disconnectInterstitialAd = null;
        activity.disconnectAdReady = false;

        Log.wtf("-thisOnDisconnect","Opened");
    }
}
