/*
 * Share screen: it may load a banner ad and, on tap, waits out a configured delay before opening a
 * share chooser. shareWithClicked starts startShare, which hides the button and runs a
 * CountDownTimer that fills a donut progress. When the timer finishes, it restores the button and
 * calls shareFilter, which builds one plain-text share intent per eligible app except the default
 * SMS app. The timer is held in a field so onDestroy can cancel it, which keeps onFinish from
 * touching views or starting the chooser after the activity is gone.
 */
package app.mox.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import app.mox.Application;
import app.mox.vpn.R;
import app.utils.UserDefaults;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShareWithFriendActivity extends AppCompatActivity {

    private AdView adViewMiddle;
    private DonutProgress donut_progress;
    private AppCompatButton btnShareWithFriends;
    private CountDownTimer countDownTimer;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Light status bar icons exist only from API 23, so older devices keep the default icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // make dark icons
        w.setStatusBarColor(this.getResources().getColor(R.color.colorStatus));

        setContentView(R.layout.activity_share_with_friend);

        adViewMiddle = findViewById(R.id.ad_view_middle);
        donut_progress = findViewById(R.id.donut_progress);
        btnShareWithFriends = findViewById(R.id.btnShareWithFriends);
        setupAdView();
    }

    @Override
    public final void onDestroy() {
        if (countDownTimer != null) {
            // Cancelling here stops a pending onFinish from running against a destroyed activity.
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.onDestroy();
    }

    private void goToMainPage()
    {
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());

        Intent intent;
        if (userDefaults.getIsFreeOrTrialOrPremium() == 3)
            intent = new Intent(this, PremiumConnectActivity.class);
        else
            intent = new Intent(this, FreeConnectActivity.class);

        startActivity(intent);
        finish();
    }

    private void setupAdView() {

        try {
            UserDefaults userDefaults = new UserDefaults(getApplicationContext());
            // The ad loads only if the shared ad request exists and the stored setting allows this
            // banner. Any exception is printed and the screen still opens.
            if (Application.getInstance().adRequest != null && userDefaults.getDisplayShareScreenBannerAd()){
                adViewMiddle.loadAd(Application.getInstance().adRequest);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * return list of messaging applications
     *
     * @return list of messaging applications names
     */
    private ArrayList<String> getMessagePackageList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("com.google.android.apps.messaging");
        list.add("com.jb.gosms");
        list.add("com.concentriclivers.mms.com.android.mms");
        list.add("fr.slvn.mms");
        list.add("com.android.mms");
        list.add("com.sonyericsson.conversations");
        list.add("com.samsung.android.messaging");
        return list;
    }

    private String getDefaultSmsPackage(Context context) {
        // Reads the default SMS app's package from the secure setting, then resolves its launch
        // activity.
        final String defaultApplication = Settings.Secure.getString(context.getContentResolver(), "sms_default_application");
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        Intent iDefaultApplication = packageManager.getLaunchIntentForPackage(defaultApplication);
        // requireNonNull throws NullPointerException when the package has no launch intent, or
        // when no activity resolves for it.
        Objects.requireNonNull(iDefaultApplication);
        final ResolveInfo mInfo = packageManager.resolveActivity(iDefaultApplication, 0);
        Objects.requireNonNull(mInfo);
        return mInfo.activityInfo.packageName;
    }

    /**
     * try to filter the share app list not to contain message apps.
     */
    private void shareFilter() {

        // May return null, in which case equals never matches and no app is excluded.
        String mSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);

        ArrayList<Intent> targetedShareIntents = new ArrayList<>();

        // Generic share intent used to find the eligible apps.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Use the PackageManager to let the system figure out the user's choices.
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(shareIntent, 0);

        // Iterate through the system-provided list of apps that are eligible to receive our data.
        for (ResolveInfo resInfo : resInfos) {
            String packageName = resInfo.activityInfo.packageName;

            if (!packageName.equals(mSmsPackageName)) {
                // ...save our clone of that intent...

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "Check out MOX VPN at: https://play.google.com/store/apps/details?id=app.mox.vpn";
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                intent.setPackage(packageName);

                targetedShareIntents.add(intent);
            }
        }


        // With no app left to share to there is no chooser to show.
        if (targetedShareIntents.isEmpty()) {
            return;
        }
        // Create the "chooser" intent from our list of intents.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Via");

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));

        startActivity(chooserIntent);


    }

    private void startShare() {
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        // The hidden button can't take taps, so a second countdown can't start while one is
        // running.
        btnShareWithFriends.setVisibility(View.INVISIBLE);
        donut_progress.setVisibility(View.VISIBLE);


        final long tapDelayMillis = userDefaults.getTapDelayOfShareScreenButtonMillis();

        // Ticks come about once per 1000 ms, so the progress moves in steps of roughly one second.
        countDownTimer = new CountDownTimer(tapDelayMillis, 1000) {

            public void onTick(long millisUntilFinished) {
                // Float division avoids integer truncation. With a 5000 ms delay and 3000 ms left,
                // (2000 / 5000) × 100 gives 40.
                donut_progress.setProgress((int)((float)(tapDelayMillis - millisUntilFinished)/(float)tapDelayMillis*100.0f));
            }

            public void onFinish() {
                // Set to 100 explicitly, because the last tick may land short of full.
                donut_progress.setProgress(100);
                btnShareWithFriends.setVisibility(View.VISIBLE);
                donut_progress.setVisibility(View.INVISIBLE);

                shareFilter();

            }
        }.start();
    }

    public void goBack(View view) {
        goToMainPage();
    }

    @Override
    public void onBackPressed() {
        goToMainPage();
        super.onBackPressed();
    }

    public void shareWithClicked(View view) {
        startShare();
    }
}
