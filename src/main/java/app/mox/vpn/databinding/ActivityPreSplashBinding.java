/*
 * Binds activity_pre_splash, whose RelativeLayout root contains two ImageViews, three
 * MaterialButtons, a RelativeLayout and three MaterialTextViews. Each inflate overload reaches
 * bind, and bind resolves the nine child ids in a fixed order before handing them to the private
 * constructor. A caller holding an instance can therefore use every field without null checks. If
 * any id is absent from the tree, bind throws NullPointerException carrying that id's resource
 * name instead of returning.
 */
package app.mox.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.mox.vpn.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityPreSplashBinding implements ViewBinding {
  /**
   * The same object bind received, narrowed to RelativeLayout; getRoot hands it out.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field name matches the layout id ImageViewCross, including its leading capital.
   */
  @NonNull
  public final ImageView ImageViewCross;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonContinue;

  @NonNull
  public final MaterialButton buttonQuit;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout rlPopup;

  @NonNull
  public final MaterialTextView tvAppName;

  @NonNull
  public final MaterialTextView tvBottomText;

  @NonNull
  public final MaterialTextView tvMainText;

  /**
   * Argument order follows the field declarations, and bind passes its locals in that same order.
   * Three MaterialButton and three MaterialTextView parameters sit next to each other, so a swap
   * would still compile.
   */
  private ActivityPreSplashBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ImageViewCross, @NonNull MaterialButton buttonCancel,
      @NonNull MaterialButton buttonContinue, @NonNull MaterialButton buttonQuit,
      @NonNull ImageView logo, @NonNull RelativeLayout rlPopup,
      @NonNull MaterialTextView tvAppName, @NonNull MaterialTextView tvBottomText,
      @NonNull MaterialTextView tvMainText) {
    this.rootView = rootView;
    this.ImageViewCross = ImageViewCross;
    this.buttonCancel = buttonCancel;
    this.buttonContinue = buttonContinue;
    this.buttonQuit = buttonQuit;
    this.logo = logo;
    this.rlPopup = rlPopup;
    this.tvAppName = tvAppName;
    this.tvBottomText = tvBottomText;
    this.tvMainText = tvMainText;
  }

  /**
   * The return type narrows ViewBinding's View to RelativeLayout, so callers need no cast to use
   * layout-specific methods.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false): nothing is attached, and no parent layout
    // params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, not the parent, is what bind searches; parent
    // only shapes the layout params.
    View root = inflater.inflate(R.layout.activity_pre_splash, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreSplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break exits with id set to the view that was not found. For example, if logo and
    // tvMainText are both missing, the block breaks at logo (the fifth lookup) and tvMainText is
    // never searched.
    missingId: {
      id = R.id.ImageViewCross;
      ImageView ImageViewCross = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewCross == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonContinue;
      MaterialButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.buttonQuit;
      MaterialButton buttonQuit = ViewBindings.findChildViewById(rootView, id);
      if (buttonQuit == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.rl_popup;
      RelativeLayout rlPopup = ViewBindings.findChildViewById(rootView, id);
      if (rlPopup == null) {
        break missingId;
      }

      // This id is tv_app_name while the other ids in this layout are camelCase; the field is
      // still tvAppName.
      id = R.id.tv_app_name;
      MaterialTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvBottomText;
      MaterialTextView tvBottomText = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomText == null) {
        break missingId;
      }

      id = R.id.tvMainText;
      MaterialTextView tvMainText = ViewBindings.findChildViewById(rootView, id);
      if (tvMainText == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout, and otherwise throws
      // ClassCastException even though every child was found.
      return new ActivityPreSplashBinding((RelativeLayout) rootView, ImageViewCross, buttonCancel,
          buttonContinue, buttonQuit, logo, rlPopup, tvAppName, tvBottomText, tvMainText);
    }
    // Only reached by a break, so id always refers to a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
