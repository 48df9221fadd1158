/*
 * Shows the about screen with a fixed version label. Back, whether from the back key or `goBack`,
 * opens a connect screen chosen by the user type stored in `UserDefaults`, then closes this
 * screen.
 */
package app.mox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import app.mox.vpn.databinding.ActivityAboutBinding;
import app.utils.UserDefaults;

public class AboutActivity extends AppCompatActivity {

    private ActivityAboutBinding binding;

    private View view;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAboutBinding.inflate(getLayoutInflater());

        view = binding.getRoot();
        setContentView(view);

        Window window = this.getWindow();

        init();
    }

    private void init() {
        UserDefaults sharedPreference = new UserDefaults(getApplicationContext());

        // The label is a literal string, so it must be edited here whenever the version shown
        // should change.
        binding.textViewVersion.setText("Version: 1.0.20");
    }

    /**
     * Its single `View` parameter gives it the shape of a click handler, and it routes to the same
     * path as the back key.
     */
    public void goBack(View view) {
        goToMainPage();
    }

    /**
     * Starts the connect screen before letting the default back handling run.
     */
    @Override
    public void onBackPressed() {
        goToMainPage();
        super.onBackPressed();
    }

    /**
     * A stored type of 3 opens `PremiumConnectActivity`, and any other value, including an unset
     * one, opens `FreeConnectActivity`. `finish()` stops this screen from staying on the back
     * stack under the new one.
     */
    private void goToMainPage() {
        Intent intent = null;
        UserDefaults sharedPreference = new UserDefaults(getApplicationContext());
        int userType = sharedPreference.getIsFreeOrTrialOrPremium();

        // 3 marks a premium user
        if (userType == 3) {
            intent = new Intent(this, PremiumConnectActivity.class);
        } else {
            intent = new Intent(this, FreeConnectActivity.class);
        }

        startActivity(intent);
        finish();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
