/*
 * Terms-agreement gate run before the splash. If UserDefaults says the terms were already
 * accepted, onCreate goes straight to SplashActivity. Otherwise it shows the terms UI, wiring four
 * controls to PreSplashClickListener with selectors 0 to 3 and adding a tappable privacy-policy
 * link. The static helpers take the activity as a parameter so the listener can call them, and
 * acceptTerms saves the flag before moving on, so later launches skip this screen.
 */
package app.mox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.mox.vpn.databinding.ActivityPreSplashBinding;
import app.utils.MyClickableSpan;
import app.utils.UserDefaults;

import com.google.firebase.analytics.FirebaseAnalytics;

public class PreSplashActivity extends AppCompatActivity {

    //Activity components
    private ActivityPreSplashBinding binding;
    private View view;
    private FirebaseAnalytics mFirebaseAnalytics;
    public UserDefaults userDefaults;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPreSplashBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);

        getWindow();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        userDefaults = new UserDefaults(getApplicationContext());

        // Agreement is read once at creation, and only one of these branches runs.
        if (userDefaults.isAgreedOnTerms())
            { gotoSplash(); }
        else
            { init(); }
    }

    private void gotoSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    private void init(){

        setBottomText();

        binding.ImageViewCross.setOnClickListener(new PreSplashClickListener(this, 0));
        binding.buttonQuit.setOnClickListener(new PreSplashClickListener(this, 1));
        binding.buttonCancel.setOnClickListener(new PreSplashClickListener(this, 2));
        binding.buttonContinue.setOnClickListener(new PreSplashClickListener(this, 3));
    }

    public void dunnyClick(View view) {
    }

    /**
     * startLen must be the builder length before the append, so the span covers exactly the
     * appended text. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
     */
    private void addClickableText(SpannableStringBuilder spanTxt, int startLen, String text, String action) {
        spanTxt.append(text);
        int endLen = spanTxt.length();
        MyClickableSpan clickableSpan = new MyClickableSpan(action, this);
        spanTxt.setSpan(clickableSpan, startLen, endLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void setBottomText(){

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        spannableStringBuilder.append("For more information, please read our ");
        // The prefix is 38 characters long, so "Privacy Policy" (14 characters) gets a span from
        // 38 to 52, and tapping it passes the action "Privacy Policy" to MyClickableSpan.
        addClickableText(spannableStringBuilder, spannableStringBuilder.length(), "Privacy Policy", "Privacy Policy");

        // Without LinkMovementMethod, a TextView does not deliver taps to a ClickableSpan.
        binding.tvBottomText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvBottomText.setText(spannableStringBuilder);
    }

    public static void quitApp(PreSplashActivity activity, View view) {
        activity.finish();
    }

    public static void showPopup(PreSplashActivity activity, View view) {
        activity.binding.rlPopup.setVisibility(View.VISIBLE);
    }

    /**
     * GONE also frees the popup's layout space, unlike INVISIBLE.
     */
    public static void hidePopup(PreSplashActivity activity, View view) {
        activity.binding.rlPopup.setVisibility(View.GONE);
    }

    public static void acceptTerms(PreSplashActivity activity, View view) {
        // The flag is saved before navigating, so the agreement persists even though this activity
        // then finishes.
        activity.userDefaults.setAgreedOnTerms(true);
        activity.userDefaults.save();
        activity.gotoSplash();
    }
}
