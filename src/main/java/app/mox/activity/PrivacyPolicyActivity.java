/*
 * Static privacy-policy screen with a button that opens the policy URL from resources in any app
 * that handles ACTION_VIEW. Back and goBack both leave through goToMainPage, which chooses the
 * connect screen from the stored tier value and finishes this activity.
 */
package app.mox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.mox.vpn.R;
import app.mox.vpn.databinding.ActivityPrivacyPolicyBinding;
import app.utils.UserDefaults;

public class PrivacyPolicyActivity extends AppCompatActivity{

    //Activity components
    private ActivityPrivacyPolicyBinding binding;
    private View view;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPrivacyPolicyBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);

        getWindow();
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
        // Tier value 3 opens PremiumConnectActivity, and any other value opens
        // FreeConnectActivity.
        if (userDefaults.getIsFreeOrTrialOrPremium() == 3)
            intent = new Intent(this, PremiumConnectActivity.class);
        else
            intent = new Intent(this, FreeConnectActivity.class);

        startActivity(intent);
        finish();
    }

    private void init(){

        // The instance is created and not kept.
        new UserDefaults(getApplicationContext());

    }

    public void goBack(View view) {
        goToMainPage();
    }

    @Override
    public void onBackPressed() {
        goToMainPage();
        // By this point goToMainPage has already started the main screen and called finish().
        super.onBackPressed();
    }


    public void privacyPolicyClicked(View view) {
        // The browser is opened on top, so this screen stays on the back stack.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
        startActivity(browserIntent);
    }
}
