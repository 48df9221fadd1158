/*
 * Binds the fragment_drawer tree to a holder with typed references to its RelativeLayout root and
 * twenty child views: four divider Views, a LinearLayout and a RelativeLayout container, two
 * ImageViews, six LinearLayouts and six RelativeLayouts. inflate builds the tree and hands it to
 * bind. bind looks the children up one by one in field order and builds the holder only when all
 * are present. Otherwise it throws a NullPointerException naming the first id not found. Once
 * built, every field is a fixed non-null reference into that one tree.
 */
package app.mox.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.mox.vpn.R;

public final class FragmentDrawerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The four divider fields are typed as plain View, so callers get only View methods on them
   * unless they cast.
   */
  @NonNull
  public final View dividerAboutUs;

  @NonNull
  public final View dividerLikeUs;

  @NonNull
  public final View dividerPrivacyPolicy;

  @NonNull
  public final View dividerShareWithFriend;

  @NonNull
  public final LinearLayout drawerMenu;

  @NonNull
  public final RelativeLayout drawerTop;

  @NonNull
  public final ImageView imgAppNameDrawer;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final LinearLayout llAboutUs;

  @NonNull
  public final LinearLayout llExit;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final LinearLayout llLikeUs;

  @NonNull
  public final LinearLayout llPrivacyPolicy;

  @NonNull
  public final LinearLayout llShareWith;

  @NonNull
  public final RelativeLayout rlAboutUs;

  @NonNull
  public final RelativeLayout rlExit;

  @NonNull
  public final RelativeLayout rlLikeUs;

  @NonNull
  public final RelativeLayout rlMyAccount;

  @NonNull
  public final RelativeLayout rlPrivacyPolicy;

  @NonNull
  public final RelativeLayout rlShareWithFrd;

  /**
   * Argument order must match the call in bind exactly. Many parameters share a type (six
   * LinearLayouts, six RelativeLayouts after the root, four Views), so swapping two of the same
   * type would still compile but bind the wrong views.
   */
  private FragmentDrawerBinding(@NonNull RelativeLayout rootView, @NonNull View dividerAboutUs,
      @NonNull View dividerLikeUs, @NonNull View dividerPrivacyPolicy,
      @NonNull View dividerShareWithFriend, @NonNull LinearLayout drawerMenu,
      @NonNull RelativeLayout drawerTop, @NonNull ImageView imgAppNameDrawer,
      @NonNull ImageView ivMenu, @NonNull LinearLayout llAboutUs, @NonNull LinearLayout llExit,
      @NonNull LinearLayout llInfo, @NonNull LinearLayout llLikeUs,
      @NonNull LinearLayout llPrivacyPolicy, @NonNull LinearLayout llShareWith,
      @NonNull RelativeLayout rlAboutUs, @NonNull RelativeLayout rlExit,
      @NonNull RelativeLayout rlLikeUs, @NonNull RelativeLayout rlMyAccount,
      @NonNull RelativeLayout rlPrivacyPolicy, @NonNull RelativeLayout rlShareWithFrd) {
    this.rootView = rootView;
    this.dividerAboutUs = dividerAboutUs;
    this.dividerLikeUs = dividerLikeUs;
    this.dividerPrivacyPolicy = dividerPrivacyPolicy;
    this.dividerShareWithFriend = dividerShareWithFriend;
    this.drawerMenu = drawerMenu;
    this.drawerTop = drawerTop;
    this.imgAppNameDrawer = imgAppNameDrawer;
    this.ivMenu = ivMenu;
    this.llAboutUs = llAboutUs;
    this.llExit = llExit;
    this.llInfo = llInfo;
    this.llLikeUs = llLikeUs;
    this.llPrivacyPolicy = llPrivacyPolicy;
    this.llShareWith = llShareWith;
    this.rlAboutUs = rlAboutUs;
    this.rlExit = rlExit;
    this.rlLikeUs = rlLikeUs;
    this.rlMyAccount = rlMyAccount;
    this.rlPrivacyPolicy = rlPrivacyPolicy;
    this.rlShareWithFrd = rlShareWithFrd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, which bind needs. The
    // parent only provides layout parameters unless attachToParent asks for it to be added.
    View root = inflater.inflate(R.layout.fragment_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    // Each step sets id before searching, so on the first null the break leaves id naming exactly
    // that view. For example, if rl_exit is absent, every earlier lookup succeeded, the error
    // names rl_exit, and the later rows are never checked.
    missingId: {
      id = R.id.dividerAboutUs;
      View dividerAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (dividerAboutUs == null) {
        break missingId;
      }

      id = R.id.dividerLikeUs;
      View dividerLikeUs = ViewBindings.findChildViewById(rootView, id);
      if (dividerLikeUs == null) {
        break missingId;
      }

      id = R.id.dividerPrivacyPolicy;
      View dividerPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (dividerPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.dividerShareWithFriend;
      View dividerShareWithFriend = ViewBindings.findChildViewById(rootView, id);
      if (dividerShareWithFriend == null) {
        break missingId;
      }

      // findChildViewById is generic, so each result is assigned to its declared type without an
      // explicit cast. A view with this id but a different class fails at the assignment with
      // ClassCastException.
      id = R.id.drawer_menu;
      LinearLayout drawerMenu = ViewBindings.findChildViewById(rootView, id);
      if (drawerMenu == null) {
        break missingId;
      }

      id = R.id.drawer_top;
      RelativeLayout drawerTop = ViewBindings.findChildViewById(rootView, id);
      if (drawerTop == null) {
        break missingId;
      }

      id = R.id.img_app_name_drawer;
      ImageView imgAppNameDrawer = ViewBindings.findChildViewById(rootView, id);
      if (imgAppNameDrawer == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ll_about_us;
      LinearLayout llAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (llAboutUs == null) {
        break missingId;
      }

      id = R.id.ll_exit;
      LinearLayout llExit = ViewBindings.findChildViewById(rootView, id);
      if (llExit == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.ll_like_us;
      LinearLayout llLikeUs = ViewBindings.findChildViewById(rootView, id);
      if (llLikeUs == null) {
        break missingId;
      }

      id = R.id.ll_privacy_policy;
      LinearLayout llPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.ll_share_with;
      LinearLayout llShareWith = ViewBindings.findChildViewById(rootView, id);
      if (llShareWith == null) {
        break missingId;
      }

      id = R.id.rl_about_us;
      RelativeLayout rlAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (rlAboutUs == null) {
        break missingId;
      }

      id = R.id.rl_exit;
      RelativeLayout rlExit = ViewBindings.findChildViewById(rootView, id);
      if (rlExit == null) {
        break missingId;
      }

      id = R.id.rl_like_us;
      RelativeLayout rlLikeUs = ViewBindings.findChildViewById(rootView, id);
      if (rlLikeUs == null) {
        break missingId;
      }

      id = R.id.rl_my_account;
      RelativeLayout rlMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlMyAccount == null) {
        break missingId;
      }

      id = R.id.rl_privacy_policy;
      RelativeLayout rlPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (rlPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.rl_share_with_frd;
      RelativeLayout rlShareWithFrd = ViewBindings.findChildViewById(rootView, id);
      if (rlShareWithFrd == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null. The root cast requires a
      // RelativeLayout and throws ClassCastException otherwise.
      return new FragmentDrawerBinding((RelativeLayout) rootView, dividerAboutUs, dividerLikeUs,
          dividerPrivacyPolicy, dividerShareWithFriend, drawerMenu, drawerTop, imgAppNameDrawer,
          ivMenu, llAboutUs, llExit, llInfo, llLikeUs, llPrivacyPolicy, llShareWith, rlAboutUs,
          rlExit, rlLikeUs, rlMyAccount, rlPrivacyPolicy, rlShareWithFrd);
    }
    // Only the break path gets here; id holds the failed lookup, and getResourceName converts it
    // to the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
