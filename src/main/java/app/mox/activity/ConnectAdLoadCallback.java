/*
 * Handles the result of loading the connect interstitial for `FreeConnectActivity`. On success it
 * stores the ad on the activity, attaches `ConnectFullScreenCallback` and shows the ad at once. On
 * a load failure or an exception while showing, it logs a `show_connect_ad` analytics event with
 * status false and an error text. Each event carries the VPN and app session IDs from
 * `Application` and the user ID from `UserDefaults`. The activity's `connectInterstitialAd` field
 * is state shared with the full-screen callback, which clears it once the ad is shown.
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

class ConnectAdLoadCallback extends InterstitialAdLoadCallback {
    /**
     * Public so `ConnectFullScreenCallback` can reach the defaults and the activity through its
     * parent reference.
     */
    public final UserDefaults userDefaults;
    public final FreeConnectActivity freeActivity;
    public ConnectAdLoadCallback(FreeConnectActivity activity,
                                 UserDefaults defaults) {
        freeActivity = activity;
        userDefaults = defaults;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        // Stored on the activity first, because the full-screen callback clears this same field
        // when the ad opens.
        freeActivity.connectInterstitialAd = interstitialAd;

        Log.wtf("-this onConnect ad","onAdLoaded");

        try {
            // The callback is attached before `show` so the show and failure events are delivered
            // to it.
            freeActivity.connectInterstitialAd.setFullScreenContentCallback(new ConnectFullScreenCallback(this));

            if (freeActivity.connectInterstitialAd != null) {
                freeActivity.connectInterstitialAd.show(freeActivity);
            } else {
                Log.wtf("-this onConnect ad","The interstitial ad wasn't ready yet.");
                Bundle pushBundle = new Bundle();
                pushBundle.putString("screen_name", "FreeConnectActivity");
                pushBundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
                pushBundle.putBoolean("status", false);
                pushBundle.putString("error", "Add not ready");
                pushBundle.putString("sessionId", Application.getInstance().sessionId);
                pushBundle.putString("userId", this.userDefaults.getFirebaseAuthUId());
                freeActivity.mFirebaseAnalytics.logEvent("show_connect_ad", pushBundle);
            }
        } catch (Exception e) {
            e.printStackTrace();

            Bundle pushBundle = new Bundle();
            pushBundle.putString("screen_name", "FreeConnectActivity");
            pushBundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
            pushBundle.putBoolean("status", false);
            pushBundle.putString("error", "Exception : " + e.getMessage());
            pushBundle.putString("sessionId", Application.getInstance().sessionId);
            pushBundle.putString("userId", userDefaults.getFirebaseAuthUId());
            freeActivity.mFirebaseAnalytics.logEvent("show_connect_ad", pushBundle);
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Handle the error.
        Log.wtf("-this onConnect ad", loadAdError.getMessage());
        // Clearing the field leaves the activity with no stale ad to reuse after a failed load.
        freeActivity.connectInterstitialAd = null;

        // Same event name and keys as the show paths, so load failures and show results can be
        // compared in one event stream.
        Bundle pushBundle = new Bundle();
        pushBundle.putString("screen_name", "FreeConnectActivity");
        pushBundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
        pushBundle.putBoolean("status", false);
        pushBundle.putString("error", "Failed to load");
        pushBundle.putString("sessionId", Application.getInstance().sessionId);
        pushBundle.putString("userId", userDefaults.getFirebaseAuthUId());
        freeActivity.mFirebaseAnalytics.logEvent("show_connect_ad", pushBundle);
    }
}
