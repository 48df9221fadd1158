/*
 * Clickable text span that draws its link blue with no underline. On tap it opens one of two fixed
 * web pages, chosen by the span's own text, through a browser chooser started from the stored
 * context.
 */
package app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MyClickableSpan extends ClickableSpan {

    public final String linkText;
    public final Context context;


    public MyClickableSpan(String linkText, Context context) {
        this.linkText = linkText;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Matching is exact and case-sensitive, so any other link text makes the tap do nothing.
        if (linkText.equals("Terms of Service")) {
            //Click action of terms of service
            gotoTermsOfService();
        }else if (linkText.equals("Privacy Policy")) {
            //Click action of privacy policy
            gotoPrivacyPolicy();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {// override updateDrawState
        ds.setUnderlineText(false); // set to false to remove underline
        ds.setColor(Color.BLUE);
    }

    private void gotoPrivacyPolicy() {
        Uri uri = Uri.parse("https://www.appmaker.example/privacypolicy/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Intent chooser = Intent.createChooser(intent, "Choose Your Browser to open link");
        // resolveActivity is asked about the plain view intent, not the chooser. So the chooser
        // starts only when some installed activity can open the link; otherwise the tap is
        // silently ignored.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooser);
        }
    }

    private void gotoTermsOfService() {
        Uri uri = Uri.parse("https://vendor.example/terms-conditions/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Intent chooser = Intent.createChooser(intent, "Choose Your Browser to open link");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooser);
        }
    }
}
