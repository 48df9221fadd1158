/*
 * Binds the activity_post_splash layout: a RelativeLayout root holding a MaterialButton, three
 * RelativeLayouts, a MaterialTextView and a TextView, each kept in a final field. Both inflate
 * overloads funnel into bind, which looks up the six child ids one after another and builds the
 * object only once all are present. The first id that cannot be found aborts binding with a
 * NullPointerException naming that id, so no binding with a missing field is created.
 */
package app.mox.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.mox.vpn.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityPostSplashBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind received, narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton buttonContinue;

  @NonNull
  public final RelativeLayout layoutMiddle;

  @NonNull
  public final RelativeLayout layoutRateUs;

  @NonNull
  public final MaterialTextView textViewUpgradeToPremium;

  @NonNull
  public final RelativeLayout toolbarMain;

  @NonNull
  public final TextView tvAppName;

  /**
   * Only bind calls this, after each argument has been checked for null.
   */
  private ActivityPostSplashBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton buttonContinue, @NonNull RelativeLayout layoutMiddle,
      @NonNull RelativeLayout layoutRateUs, @NonNull MaterialTextView textViewUpgradeToPremium,
      @NonNull RelativeLayout toolbarMain, @NonNull TextView tvAppName) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.layoutMiddle = layoutMiddle;
    this.layoutRateUs = layoutRateUs;
    this.textViewUpgradeToPremium = textViewUpgradeToPremium;
    this.toolbarMain = toolbarMain;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and attachToParent false; the caller
    // must place getRoot() in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout root that bind needs; with
    // true, the parent would be returned instead. Passing parent still lets the root's layout
    // params be created for that parent.
    View root = inflater.inflate(R.layout.activity_post_splash, parent, false);
    if (attachToParent) {
      // addView on a null parent throws, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostSplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break leaves the block with id naming the first absent view in the order below, and the
    // lookups after it are not attempted. If only tvAppName is missing, all five earlier lookups
    // succeed before the break.
    missingId: {
      id = R.id.buttonContinue;
      MaterialButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.layoutMiddle;
      RelativeLayout layoutMiddle = ViewBindings.findChildViewById(rootView, id);
      if (layoutMiddle == null) {
        break missingId;
      }

      id = R.id.layoutRateUs;
      RelativeLayout layoutRateUs = ViewBindings.findChildViewById(rootView, id);
      if (layoutRateUs == null) {
        break missingId;
      }

      id = R.id.textViewUpgradeToPremium;
      MaterialTextView textViewUpgradeToPremium = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpgradeToPremium == null) {
        break missingId;
      }

      // This id uses the underscore form toolbar_main while the other ids here are camelCase; the
      // field is still toolbarMain.
      id = R.id.toolbar_main;
      RelativeLayout toolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMain == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      // Requires the layout's root element to be a RelativeLayout, otherwise the cast throws
      // ClassCastException.
      return new ActivityPostSplashBinding((RelativeLayout) rootView, buttonContinue, layoutMiddle,
          layoutRateUs, textViewUpgradeToPremium, toolbarMain, tvAppName);
    }
    // getResourceName gives the package:type/entry form of id, which identifies the absent view in
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
