/*
 * Shows the account type and expiry date read from `UserDefaults`, and loads a banner ad when a
 * shared ad request exists and the stored flag allows it. A hidden diagnostic path sits behind
 * taps. Taps on the account-type and expiry rows share one counter, and past five they open a
 * dialog with the device key. Past five taps on that dialog's body, it is replaced by a dialog
 * showing device key, status ID, node IP and base URL. Each dialog's button resets its own
 * counter. Back and `goBack` route to the premium or free connect screen by the stored user type.
 */
package app.mox.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import app.mox.Application;
import app.mox.requestHandler.ApiUtils;
import app.mox.vpn.R;
import app.mox.vpn.databinding.ActivityAccountBinding;
import app.utils.StringChecker;
import app.utils.UserDefaults;

public class AccountActivity extends AppCompatActivity {

    private ActivityAccountBinding binding;

    private View view;

    /**
     * Shared by both row listeners, so taps on either row add up. It is reset when the device-ID
     * dialog closes, when that dialog gives way to the full one, or when no device ID is found.
     */
    public int accountTapCount = 0;
    /**
     * Counts taps on the device-ID dialog's body. It is reset only by `dismissFullAlert` or when
     * `displayFullAlert` finds no device ID.
     */
    public int fullAlertTapCount = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAccountBinding.inflate(getLayoutInflater());

        view = binding.getRoot();
        setContentView(view);

        setupAdView();
        setupView();
        HandleMultiClick();
    }

    /**
     * Taps one to five do nothing, and the sixth makes the count 6, which opens the dialog.
     * Because the counter resets only on the dismiss or not-found paths, every tap after that
     * while it stays above five tries to open the dialog again.
     */
    private void HandleMultiClick() {
        binding.llAccountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountTapCount++;

                if (accountTapCount > 5) {
                    displayDeviceIDAlert();
                }
            }
        });
        binding.llExpiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountTapCount++;

                if (accountTapCount > 5) {
                    displayDeviceIDAlert();
                }
            }
        });
    }

    /**
     * The ID from `ApiUtils` only decides whether the dialog appears. The number shown is the
     * stored device key from the `Application` defaults.
     */
    private void displayDeviceIDAlert() {
        String deviceID = new ApiUtils().getDeviceID(getApplicationContext());

        if (!StringChecker.isEmpty(deviceID)) {
            Dialog dialog = new Dialog(this);
            // A window feature must be requested before `setContentView`, so this call has to stay
            // above it.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background lets the dialog layout's own shape and margins
            // show instead of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Neither the back key nor an outside touch closes it, so the button or the body-tap
            // threshold are the only ways out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            dialog.setContentView(R.layout.dialog_device_id_layout);

            AppCompatButton yes_btn = (AppCompatButton) dialog.findViewById(R.id.yes_btn);
            TextView tvDeviceID = (TextView) dialog.findViewById(R.id.tvDeviceID);
            RelativeLayout mainLayout = (RelativeLayout) dialog.findViewById(R.id.mainLayout);

            // Concatenating with an empty string turns the number into text. Passing an `int` to
            // `setText` directly would be read as a string resource ID.
            String tempDeviceID = "" + Application.getInstance().defaults.getIntPkDeviceID();

            tvDeviceID.setText(tempDeviceID);

            yes_btn.setOnClickListener(v -> dismissDeviceIdAlert(dialog, v));

            // On the sixth body tap the device dialog closes and the row counter returns to 0, so
            // the full dialog replaces it rather than stacking on top.
            mainLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fullAlertTapCount++;

                            if (fullAlertTapCount > 5) {
                                dialog.dismiss();
                                accountTapCount = 0;
                                displayFullAlert();
                            }
                        }
                    });

            dialog.show();



        } else {
            // Resetting here means another six row taps are needed before the check runs again.
            Toast.makeText(this, "Device ID not Found!", Toast.LENGTH_SHORT).show();

            accountTapCount = 0;
        }
    }

    /**
     * Guarded by the same device-ID check as the first dialog, then fills four text fields from
     * the `Application` defaults.
     */
    private void displayFullAlert() {
        String deviceID = new ApiUtils().getDeviceID(getApplicationContext());

        if (!StringChecker.isEmpty(deviceID)) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            dialog.setContentView(R.layout.dialog_data_layout);

            AppCompatButton yes_btn = (AppCompatButton) dialog.findViewById(R.id.yes_btn);
            TextView tvDeviceID = (TextView) dialog.findViewById(R.id.tvDeviceID);
            TextView tvStatusID = (TextView) dialog.findViewById(R.id.tvStatusID);
            TextView tvIP = (TextView) dialog.findViewById(R.id.tvIP);
            TextView tvURL = (TextView) dialog.findViewById(R.id.tvURL);

            // The string concatenation also keeps any null getter result from throwing: it shows
            // as the text "null".
            String tempDeviceID = "" + Application.getInstance().defaults.getIntPkDeviceID();
            String tempStatusID = "" + Application.getInstance().defaults.getIntPkBrandsStatusID();
            String tempIP = "" + Application.getInstance().defaults.getNodeIP();
            String tempURL = "" + Application.getInstance().defaults.getBase_url();

            tvDeviceID.setText(tempDeviceID);
            tvStatusID.setText(tempStatusID);
            tvIP.setText(tempIP);
            tvURL.setText(tempURL);

            yes_btn.setOnClickListener(v -> dismissFullAlert(dialog, v));

            dialog.show();


        } else {
            Toast.makeText(this, "Device ID not Found!", Toast.LENGTH_SHORT).show();

            fullAlertTapCount = 0;
        }
    }

    public void goBack(View view) {
        goToMainPage();
    }

    @Override
    public void onBackPressed() {
        goToMainPage();
        super.onBackPressed();
    }

    /**
     * Same routing as the back key: a stored type of 3 goes to the premium connect screen, and
     * anything else goes to the free one. The activity then finishes.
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
    public final void onResume() {
        super.onResume();
    }

    /**
     * The `RootPage` extra names this screen as the caller for `PremiumActivity` to read.
     * Finishing here means returning goes through whatever that screen starts.
     */
    public void goToPremiumPage(View view) {
        Intent intent = new Intent(this, PremiumActivity.class);
        intent.putExtra("RootPage", "AccountActivity");
        startActivity(intent);
        finish();
    }

    /**
     * The ad loads only when both the shared request exists and the info-screen banner flag is
     * set. Any exception is printed, and the screen carries on without the ad.
     */
    private void setupAdView() {
        try {
            UserDefaults sharedPreference = new UserDefaults(getApplicationContext());

            if (Application.getInstance().adRequest != null && sharedPreference.getDisplayInfoScreenBannerAdd()) {
                binding.adViewMiddle.loadAd(Application.getInstance().adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, a stored type of 2 shows the trial label and 3 shows the premium label. Free
     * and trial users both get the buy-premium prompt, while only premium users see the upgrade
     * prompt.
     */
    private void setupView() {
        UserDefaults sharedPreference = new UserDefaults(getApplicationContext());

        int userType = sharedPreference.getIsFreeOrTrialOrPremium();

        // 2 marks a trial user, 3 a premium user, anything else a free user
        if (userType == 2) {
            binding.tvType.setText(getString(R.string.trial_user));
            binding.textViewPremium.setText(getString(R.string.buy_premium));
        } else if (userType == 3) {
            binding.tvType.setText(getString(R.string.premium_user));
            binding.textViewPremium.setText(getString(R.string.upgrade_premium));
        } else {
            binding.tvType.setText(getString(R.string.free_user));
            binding.textViewPremium.setText(getString(R.string.buy_premium));
        }

        // The expiry text is shown exactly as stored, with no date formatting here.
        binding.tvExpiry.setText(sharedPreference.getExpiryDate());
    }

    /**
     * The `View` parameter matches the click-listener lambda and is not used.
     */
    void dismissDeviceIdAlert(Dialog dialog, View view) {
        dialog.dismiss();
        accountTapCount = 0;
    }

    /**
     * Resetting the body-tap counter means the device dialog needs six fresh taps before it can
     * escalate again.
     */
    void dismissFullAlert(Dialog dialog, View view) {
        dialog.dismiss();
        fullAlertTapCount = 0;
    }
}
