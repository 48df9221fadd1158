/*
 * Screen shown after the splash that offers three paths: buying premium, rating the app in the
 * store, or continuing to the free connect screen. Back and goBack route through goToMainPage,
 * which picks the connect screen from the stored tier value. The buy and continue paths finish
 * this activity, so it does not stay on the back stack.
 */
package app.mox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.mox.vpn.R;
import app.mox.vpn.databinding.ActivityPostSplashBinding;
import app.utils.UserDefaults;

import com.google.firebase.analytics.FirebaseAnalytics;

public class PostSplashActivity extends AppCompatActivity{

    //Activity components
    private ActivityPostSplashBinding binding;
    private View view;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPostSplashBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);

        getWindow();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The instance is created and not kept.
        new UserDefaults(getApplicationContext());
        init();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void goToMainPage()
    {
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());

        Intent intent;
        // Tier value 3 goes to PremiumConnectActivity, and any other value goes to
        // FreeConnectActivity.
        if (userDefaults.getIsFreeOrTrialOrPremium() == 3)
            intent = new Intent(this, PremiumConnectActivity.class);
        else
            intent = new Intent(this, FreeConnectActivity.class);

        startActivity(intent);
        finish();
    }

    private void init(){

    }

    public void goBack(View view) {
        goToMainPage();
    }

    @Override
    public void onBackPressed() {
        goToMainPage();
        super.onBackPressed();
    }

    public void BuyPremiumClicked(View view) {
        Intent intent = new Intent(this, PremiumActivity.class);
        // Tells PremiumActivity which screen opened it.
        intent.putExtra("RootPage", "PostSplashActivity");
        startActivity(intent);
        finish();
    }

    public void ratingRateClicked(View view) {
        // Opens the store URL from resources in any app that handles ACTION_VIEW, and this screen
        // stays open.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_url)));
        startActivity(browserIntent);
    }

    public void ContinueWithAdsClicked(View view) {
        // Disabling the button first stops a second tap from launching another FreeConnectActivity
        // before finish() takes effect.
        binding.buttonContinue.setEnabled(false);
        binding.buttonContinue.setClickable(false);
        Intent intent = new Intent(this, FreeConnectActivity.class);
        startActivity(intent);
        finish();
    }
}
