/*
 * Handles the result of loading the disconnect interstitial for `FreeConnectActivity`. On success
 * it stores the ad, raises `disconnectAdReady`, attaches `DisconnectFullScreenCallback` and shows
 * the ad at once. An exception while showing, or a failed load, lowers the flag and logs a
 * `show_disconnect_ad` event with status false. When the ad opens, is dismissed or fails to show,
 * the full-screen callback clears both the ad reference and the flag.
 */
package app.mox.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import app.mox.Application;
import app.utils.UserDefaults;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class DisconnectAdLoadCallback extends InterstitialAdLoadCallback {

    /**
     * Public so `DisconnectFullScreenCallback` can reach the activity through its parent
     * reference.
     */
    public final UserDefaults userDefaults;
    public final FreeConnectActivity freeActivity;

    public DisconnectAdLoadCallback(FreeConnectActivity activity, UserDefaults defaults) {
        freeActivity = activity;
        userDefaults = defaults;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        freeActivity.disconnectInterstitialAd = interstitialAd;
        // The flag stays true only from load until the full-screen callback or one of the failure
        // paths here lowers it.
        freeActivity.disconnectAdReady = true;

        Log.wtf("-thisOnDisconnect","onAdLoaded");

        try {
            freeActivity.disconnectInterstitialAd
                    .setFullScreenContentCallback(new DisconnectFullScreenCallback(this));
            if (freeActivity.disconnectInterstitialAd != null) {
                freeActivity.disconnectInterstitialAd.show(freeActivity);
            } else {
                Log.wtf("-thisOnDisconnect", "The interstitial ad wasn't ready yet.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.wtf("-thisOnDisconnect", "The interstitial exception : " + e.getMessage());

            // Only this exception path and a failed load send analytics here. A successful load
            // sends no event in this class.
            Bundle pushBundle = new Bundle();
            pushBundle.putString("screen_name", "FreeConnectActivity");
            pushBundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
            pushBundle.putBoolean("status", false);
            pushBundle.putString("error", "loading Exception : " + e.getMessage());
            pushBundle.putString("sessionId", Application.getInstance().sessionId);
            pushBundle.putString("userId", userDefaults.getFirebaseAuthUId());
            freeActivity.mFirebaseAnalytics.logEvent("show_disconnect_ad", pushBundle);

            // The ad reference is kept here, and only the flag is lowered.
            freeActivity.disconnectAdReady = false;
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Handle the error.
        Log.wtf("-this onDisconnect ad", loadAdError.getMessage());
        // Both the reference and the flag are cleared together, so the activity sees no ad and not
        // ready.
        freeActivity.disconnectInterstitialAd = null;
        freeActivity.disconnectAdReady = false;

        Bundle pushBundle = new Bundle();
        pushBundle.putString("screen_name", "FreeConnectActivity");
        pushBundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
        pushBundle.putBoolean("status", false);
        pushBundle.putString("error", "Failed to load");
        pushBundle.putString("sessionId", Application.getInstance().sessionId);
        pushBundle.putString("userId", this.userDefaults.getFirebaseAuthUId());
        freeActivity.mFirebaseAnalytics.logEvent("show_disconnect_ad", pushBundle);
    }
}
