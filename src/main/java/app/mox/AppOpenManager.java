/*
 * Loads and shows a full-screen app open ad, driven by the process and activity lifecycles. The
 * constructor registers for activity callbacks and for process ON_START. onStart marks a start and
 * prefetches an ad; the activity callbacks track the current activity; and creating
 * PostSplashActivity triggers showAdIfAvailable once per start. A loaded ad is kept with its load
 * time and counts as available for four hours, and after it is dismissed the reference is dropped
 * and a new fetch begins. The static isShowingAd and isStarted flags are shared by all instances,
 * and the lifecycle hooks fetch or show only while Application.getInstance().isConnected is false.
 */
package app.mox;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.mox.vpn.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Prefetches App Open Ads.
 */
public class AppOpenManager implements android.app.Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String LOG_TAG = "-thisAppOpenManager";
    private static final String LOG_TAG_One = "-thisAppOpenManagerOne";
    /**
     * The constructor always overwrites this with the onOpenInterstitialAd string resource before
     * any fetch can run.
     */
    private String AD_UNIT_ID = "ca-app-pub-3940256099942544/3419835294";
    /**
     * Static, so shared across instances. It is true from the shown callback until the dismissed
     * callback, and while it is set showAdIfAvailable does nothing.
     */
    private static boolean isShowingAd = false;
    /**
     * Set on process ON_START and cleared once PostSplashActivity triggers a show attempt, which
     * limits the attempts to one per start.
     */
    private static boolean isStarted = false;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback  loadCallback;
    private final Application myApplication;
    private Activity currentActivity;
    /**
     * Epoch milliseconds at which appOpenAd loaded. It is 0 before the first load, which is
     * harmless because appOpenAd is null then.
     */
    private long loadTime = 0;


    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        // Registering for activity callbacks keeps currentActivity current, so show has an
        // activity to draw on.
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        AD_UNIT_ID = myApplication.getString(R.string.onOpenInterstitialAd);
    }


    /**
     * Request an ad
     */
    public void fetchAd() {
        String methodName = "fetchAd";
        Log.wtf(LOG_TAG_One, methodName + " ad");
        // Returning early keeps a fresh, still valid ad instead of loading a replacement.
        if (isAdAvailable()) {
            Log.wtf(LOG_TAG,methodName+" adIsAvailable return");
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.wtf(LOG_TAG, "OpenAd onAdLoaded");
                        // The ad and its timestamp are stored together so that the age check in
                        // isAdAvailable applies to this ad.
                        AppOpenManager.this.appOpenAd = ad;
                        AppOpenManager.this.loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load is only logged and leaves appOpenAd unchanged. A later
                        // onStart or showAdIfAvailable call starts the next fetch.
                        Log.wtf(LOG_TAG, "OpenAd Fetch Error : " + loadAdError.getMessage());
                    }
                };
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                this.myApplication, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
    }



    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        // Needs both a loaded ad and an age under four hours. An ad loaded five hours ago fails
        // the age check even though it is not null.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }


    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd) {
            if(isAdAvailable()){

                // Both stored preferences must be true. Otherwise the ad stays loaded and can
                // still be shown by a later call.
                boolean full = myApplication.defaults.getDisplayFullScreenAdd();
                boolean startUp = myApplication.defaults.getDisplayFullScreenAddOnStartup();
                if(full && startUp){
                    Log.wtf(LOG_TAG, "Will show ad.");
                    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.wtf(LOG_TAG, "OpenAd onAdDismissedFullScreenContent");
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.this.appOpenAd = null;
                            // The ad and the flag are cleared before fetchAd, so its isAdAvailable
                            // check fails and a replacement actually loads.
                            AppOpenManager.isShowingAd = false;
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.wtf(LOG_TAG, "OpenAd onAdFailedToShowFullScreenContent : "+adError.getMessage());
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.wtf(LOG_TAG, "OpenAd onAdShowedFullScreenContent");
                            // The flag is set only once the SDK confirms the ad is on screen.
                            AppOpenManager.isShowingAd = true;
                        }
                    };
                    // The callback is attached before show so the shown and dismissed events reach
                    // it.
                    appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                    // The ad is drawn over the activity most recently started or created.
                    appOpenAd.show(currentActivity);

                }
                else{
                    Log.wtf(LOG_TAG, "Can not show ad. inside reason");
                }

            }
            else {
                Log.wtf(LOG_TAG, "Can not show ad. Ad not available.");
                // The fetch only loads an ad for a later call; the ad is not shown here once it
                // arrives.
                fetchAd();
            }
        }
    }


    /** Creates and returns ad request. */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** Utility method to check if ad was loaded less than n hours ago. */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // With loadTime 1,000 and now at 18,001,000, the difference is 18,000,000 ms (5 h), which
        // is not below 4 × 3,600,000 = 14,400,000, so the result is false.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.wtf(LOG_TAG_One, "onStart");
        // isStarted is set whether or not a fetch happens, so PostSplashActivity can still try to
        // show an ad that is already loaded.
        isStarted = true;
        if(!Application.getInstance().isConnected)
                fetchAd();
    }

    /** LifecycleObserver methods */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Log.wtf(LOG_TAG_One, "onResume");
    }

    /** ActivityLifecycleCallback methods */
    @Override
    public void onActivityStarted(Activity activity) {
        // Tracks the activity that show will use.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared for whichever activity is destroyed, so no destroyed activity is kept
        // referenced.
        currentActivity = null;
    }

    /**
     * Static setters write a given instance's private ad, load time or the shared showing flag
     * directly, bypassing the load callback.
     */
    public static void setAppOpenAd(AppOpenManager appOpenManager, AppOpenAd appOpenAd) {
        appOpenManager.appOpenAd = appOpenAd;
    }

    public static void setLoadTime(AppOpenManager appOpenManager, long loadTime) {
        appOpenManager.loadTime = loadTime;
    }

    public static void setShowingAd(boolean isShowingAd) {
        AppOpenManager.isShowingAd = isShowingAd;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        String logPrefix = "onActivityCreated : ";
        Log.wtf(LOG_TAG_One, logPrefix + activity.getClass().getSimpleName());
        currentActivity = activity;

        // Matches by simple class name, ignoring case, so renaming that activity silently stops
        // the show attempt.
        if(activity.getClass().getSimpleName().equalsIgnoreCase("PostSplashActivity")) {
            if (isStarted && !Application.getInstance().isConnected) {
                Log.wtf(LOG_TAG_One, logPrefix + "PostSplashActivity : ");
                showAdIfAvailable();
                // isStarted is cleared only when this branch runs, so a start while isConnected is
                // true leaves it set for a later creation of PostSplashActivity.
                isStarted = false;
            }
         }

    }

    @Override
    public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityPreStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPostStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPreResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPostResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPrePaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPostPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPreStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPostStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPreSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityPostSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityPostCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityPreDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPostDestroyed(@NonNull Activity activity) {

    }
}
