/*
 * Holds the views of the activity_free_connect layout, whose root is a DrawerLayout. The binding
 * exposes twenty-seven view fields, including Lottie animation views, an AdView, Material buttons
 * and text views. Callers obtain it through inflate, which inflates the layout and passes the root
 * to bind, or through bind on an already inflated view. bind looks up twenty-six views by id in a
 * fixed order and treats the root itself as the drawer, so drawerLayout and getRoot return the
 * same view. A missing view stops the search, and the exception names the first absent id.
 */
package app.mox.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.mox.vpn.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityFreeConnectBinding implements ViewBinding {
  /**
   * The same object as drawerLayout, because bind passes the root for both. getRoot returns it
   * typed as DrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView ImageViewConnect;

  @NonNull
  public final AdView adViewMiddle;

  @NonNull
  public final LottieAnimationView animationViewConnect;

  @NonNull
  public final LottieAnimationView animationViewWait;

  @NonNull
  public final MaterialButton buttonNoThanks;

  @NonNull
  public final MaterialButton buttonUpdate;

  @NonNull
  public final MaterialButton buttonUpgrade;

  /**
   * Not found by id like the other fields. It is the layout root itself, so bind never searches
   * for it and it can never be the id named in a missing-view error.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView imgLeft;

  @NonNull
  public final ImageView imgRight;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final RelativeLayout layoutAd;

  @NonNull
  public final RelativeLayout layoutMiddle;

  @NonNull
  public final RelativeLayout layoutRateUs;

  @NonNull
  public final RelativeLayout layoutUpdate;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final LinearLayout llVolume;

  @NonNull
  public final MaterialTextView textViewUpdateDetails;

  @NonNull
  public final MaterialTextView textViewUpdateHeading;

  @NonNull
  public final MaterialTextView textViewVPNStatus;

  @NonNull
  public final RelativeLayout toolbarMain;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvDownText;

  @NonNull
  public final TextView tvDownVol;

  @NonNull
  public final TextView tvUpText;

  @NonNull
  public final TextView tvUpVol;

  /**
   * Private, so only bind calls it, and only once all twenty-six lookups have succeeded and the
   * root has been cast to DrawerLayout.
   */
  private ActivityFreeConnectBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageView ImageViewConnect, @NonNull AdView adViewMiddle,
      @NonNull LottieAnimationView animationViewConnect,
      @NonNull LottieAnimationView animationViewWait, @NonNull MaterialButton buttonNoThanks,
      @NonNull MaterialButton buttonUpdate, @NonNull MaterialButton buttonUpgrade,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView imgLeft, @NonNull ImageView imgRight,
      @NonNull ImageView ivLocation, @NonNull ImageView ivMenu, @NonNull RelativeLayout layoutAd,
      @NonNull RelativeLayout layoutMiddle, @NonNull RelativeLayout layoutRateUs,
      @NonNull RelativeLayout layoutUpdate, @NonNull LinearLayout llLocation,
      @NonNull LinearLayout llVolume, @NonNull MaterialTextView textViewUpdateDetails,
      @NonNull MaterialTextView textViewUpdateHeading, @NonNull MaterialTextView textViewVPNStatus,
      @NonNull RelativeLayout toolbarMain, @NonNull TextView tvAppName,
      @NonNull TextView tvDownText, @NonNull TextView tvDownVol, @NonNull TextView tvUpText,
      @NonNull TextView tvUpVol) {
    this.rootView = rootView;
    this.ImageViewConnect = ImageViewConnect;
    this.adViewMiddle = adViewMiddle;
    this.animationViewConnect = animationViewConnect;
    this.animationViewWait = animationViewWait;
    this.buttonNoThanks = buttonNoThanks;
    this.buttonUpdate = buttonUpdate;
    this.buttonUpgrade = buttonUpgrade;
    this.drawerLayout = drawerLayout;
    this.imgLeft = imgLeft;
    this.imgRight = imgRight;
    this.ivLocation = ivLocation;
    this.ivMenu = ivMenu;
    this.layoutAd = layoutAd;
    this.layoutMiddle = layoutMiddle;
    this.layoutRateUs = layoutRateUs;
    this.layoutUpdate = layoutUpdate;
    this.llLocation = llLocation;
    this.llVolume = llVolume;
    this.textViewUpdateDetails = textViewUpdateDetails;
    this.textViewUpdateHeading = textViewUpdateHeading;
    this.textViewVPNStatus = textViewVPNStatus;
    this.toolbarMain = toolbarMain;
    this.tvAppName = tvAppName;
    this.tvDownText = tvDownText;
    this.tvDownVol = tvDownVol;
    this.tvUpText = tvUpText;
    this.tvUpVol = tvUpVol;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFreeConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only to size the root's layout params. Attaching is done
   * here by addView, so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ActivityFreeConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_free_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFreeConnectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    // Each step stores the id before its lookup, so a break leaves id holding the view that
    // failed.
    missingId: {
      // Lookups run in this order and the first failure ends the block. For example, if
      // buttonUpdate and tv_up_vol are both absent, the block is left at buttonUpdate with id set
      // to R.id.buttonUpdate. tv_up_vol is never checked.
      id = R.id.ImageViewConnect;
      ImageView ImageViewConnect = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewConnect == null) {
        break missingId;
      }

      id = R.id.ad_view_middle;
      // ViewBindings.findChildViewById searches only the root's children and their descendants,
      // never the root itself.
      AdView adViewMiddle = ViewBindings.findChildViewById(rootView, id);
      if (adViewMiddle == null) {
        break missingId;
      }

      id = R.id.animationViewConnect;
      LottieAnimationView animationViewConnect = ViewBindings.findChildViewById(rootView, id);
      if (animationViewConnect == null) {
        break missingId;
      }

      id = R.id.animationViewWait;
      LottieAnimationView animationViewWait = ViewBindings.findChildViewById(rootView, id);
      if (animationViewWait == null) {
        break missingId;
      }

      id = R.id.buttonNoThanks;
      MaterialButton buttonNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (buttonNoThanks == null) {
        break missingId;
      }

      id = R.id.buttonUpdate;
      MaterialButton buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.buttonUpgrade;
      MaterialButton buttonUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpgrade == null) {
        break missingId;
      }

      // The root needs no lookup because findChildViewById would never match it. This cast runs
      // after the first seven lookups, so a root that is not a DrawerLayout fails here with
      // ClassCastException only when those seven views were found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // The remaining nineteen lookups follow the same pattern. A failure here is reported by id
      // even though the drawer cast has already succeeded.
      id = R.id.img_left;
      ImageView imgLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgLeft == null) {
        break missingId;
      }

      id = R.id.img_right;
      ImageView imgRight = ViewBindings.findChildViewById(rootView, id);
      if (imgRight == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.layoutAd;
      RelativeLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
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

      id = R.id.layoutUpdate;
      RelativeLayout layoutUpdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdate == null) {
        break missingId;
      }

      id = R.id.ll_location;
      LinearLayout llLocation = ViewBindings.findChildViewById(rootView, id);
      if (llLocation == null) {
        break missingId;
      }

      id = R.id.ll_volume;
      LinearLayout llVolume = ViewBindings.findChildViewById(rootView, id);
      if (llVolume == null) {
        break missingId;
      }

      id = R.id.textViewUpdateDetails;
      MaterialTextView textViewUpdateDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpdateDetails == null) {
        break missingId;
      }

      id = R.id.textViewUpdateHeading;
      MaterialTextView textViewUpdateHeading = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpdateHeading == null) {
        break missingId;
      }

      id = R.id.textViewVPNStatus;
      MaterialTextView textViewVPNStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewVPNStatus == null) {
        break missingId;
      }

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

      id = R.id.tv_down_text;
      TextView tvDownText = ViewBindings.findChildViewById(rootView, id);
      if (tvDownText == null) {
        break missingId;
      }

      id = R.id.tv_down_vol;
      TextView tvDownVol = ViewBindings.findChildViewById(rootView, id);
      if (tvDownVol == null) {
        break missingId;
      }

      id = R.id.tv_up_text;
      TextView tvUpText = ViewBindings.findChildViewById(rootView, id);
      if (tvUpText == null) {
        break missingId;
      }

      id = R.id.tv_up_vol;
      TextView tvUpVol = ViewBindings.findChildViewById(rootView, id);
      if (tvUpVol == null) {
        break missingId;
      }

      // The first argument and drawerLayout are both rootView, so getRoot() and the drawerLayout
      // field always refer to the same view.
      return new ActivityFreeConnectBinding((DrawerLayout) rootView, ImageViewConnect, adViewMiddle,
          animationViewConnect, animationViewWait, buttonNoThanks, buttonUpdate, buttonUpgrade,
          drawerLayout, imgLeft, imgRight, ivLocation, ivMenu, layoutAd, layoutMiddle, layoutRateUs,
          layoutUpdate, llLocation, llVolume, textViewUpdateDetails, textViewUpdateHeading,
          textViewVPNStatus, toolbarMain, tvAppName, tvDownText, tvDownVol, tvUpText, tvUpVol);
    }
    // getResourceName turns the id left from the failed step into its package:type/entry name, so
    // the message points to the view missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
