// Stand-in for com.androidadvance.topsnackbar.TSnackbar (the "topsnackbar" library, a snackbar
// shown at the top of the screen; not served by Maven Central). It keeps the members the app
// calls: make() builds a bar (a FrameLayout with a TextView whose id is the app's
// R.id.snackbar_text), show() adds it on top of the activity's content and removes it again after
// the duration.
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mox.vpn.R;

public final class TSnackbar {
    public static final int LENGTH_LONG = 0;

    private static final int LONG_DURATION_MS = 2750;

    private final ViewGroup mParent;
    private final FrameLayout mView;
    private final Button mActionView;
    private final int mDuration;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        mParent = parent;
        mDuration = duration;
        Context context = parent.getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());

        mView = new FrameLayout(context);
        mView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mView.setBackgroundColor(Color.parseColor("#323232"));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);

        TextView textView = new TextView(context);
        textView.setId(R.id.snackbar_text);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        content.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        // no action is ever set, so the action button stays hidden as in the library
        mActionView = new Button(context);
        mActionView.setId(R.id.snackbar_action);
        mActionView.setVisibility(View.GONE);
        content.addView(mActionView);

        mView.addView(content);
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar(findSuitableParent(view), text, duration);
    }

    // The activity's content frame, or else the outermost FrameLayout above the view.
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return fallback;
    }

    public TSnackbar setActionTextColor(int color) {
        mActionView.setTextColor(color);
        return this;
    }

    public View getView() {
        return mView;
    }

    /**
     * Unlike the library, the bar appears at once, with no slide animation and no queue, so two
     * bars shown close together overlap.
     */
    public void show() {
        mParent.addView(mView);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mParent.removeView(mView);
            }
        }, mDuration == LENGTH_LONG ? LONG_DURATION_MS : mDuration);
    }
}
