/*
 * Holds the views of the activity_account layout so callers reach its thirteen looked-up views,
 * including an AdView and a button, through fields instead of repeated lookups. Instances come
 * from inflate, which inflates the layout and hands its root to bind, or from bind alone on an
 * existing view. bind looks the views up one by one in a fixed order and stops at the first one
 * that is absent. It then throws an exception naming that id instead of returning a partly filled
 * binding. Once built, each field refers to a view inside the tree returned by getRoot.
 */
package app.mox.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.mox.vpn.R;

import com.google.android.gms.ads.AdView;

public final class ActivityAccountBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; every lookup in bind searches beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView adViewMiddle;

  @NonNull
  public final AppCompatButton btnLinkPurchase;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAccountType;

  @NonNull
  public final LinearLayout llBuyPremium;

  @NonNull
  public final LinearLayout llExpiry;

  @NonNull
  public final RelativeLayout llId;

  @NonNull
  public final ScrollView llViewFree;

  @NonNull
  public final TextView textViewPremium;

  @NonNull
  public final RelativeLayout toolbarAccount;

  @NonNull
  public final TextView tvExpiry;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvType;

  /**
   * Private, so instances exist only after bind has confirmed all thirteen views are present.
   */
  private ActivityAccountBinding(@NonNull RelativeLayout rootView, @NonNull AdView adViewMiddle,
      @NonNull AppCompatButton btnLinkPurchase, @NonNull ImageView ivBack,
      @NonNull LinearLayout llAccountType, @NonNull LinearLayout llBuyPremium,
      @NonNull LinearLayout llExpiry, @NonNull RelativeLayout llId,
      @NonNull ScrollView llViewFree, @NonNull TextView textViewPremium,
      @NonNull RelativeLayout toolbarAccount, @NonNull TextView tvExpiry, @NonNull TextView tvId,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.adViewMiddle = adViewMiddle;
    this.btnLinkPurchase = btnLinkPurchase;
    this.ivBack = ivBack;
    this.llAccountType = llAccountType;
    this.llBuyPremium = llBuyPremium;
    this.llExpiry = llExpiry;
    this.llId = llId;
    this.llViewFree = llViewFree;
    this.textViewPremium = textViewPremium;
    this.toolbarAccount = toolbarAccount;
    this.tvExpiry = tvExpiry;
    this.tvId = tvId;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used by the inflater only for layout params. Attaching happens here through
   * addView, so passing attachToParent true with a null parent is not allowed.
   */
  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    // Each step stores the id before looking it up, so a break leaves id naming the view that
    // failed.
    missingId: {
      // Thirteen views are checked in this order, and the first missing one ends the search, so
      // later views are never checked. If ll_Id is absent, the six lookups before it have
      // succeeded and id is R.id.ll_Id when the block is left.
      id = R.id.ad_view_middle;
      // ViewBindings.findChildViewById searches the root's children and their descendants, never
      // the root itself, so none of these ids may belong to the root view.
      AdView adViewMiddle = ViewBindings.findChildViewById(rootView, id);
      if (adViewMiddle == null) {
        break missingId;
      }

      id = R.id.btn_link_purchase;
      AppCompatButton btnLinkPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnLinkPurchase == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llAccountType;
      LinearLayout llAccountType = ViewBindings.findChildViewById(rootView, id);
      if (llAccountType == null) {
        break missingId;
      }

      id = R.id.llBuyPremium;
      LinearLayout llBuyPremium = ViewBindings.findChildViewById(rootView, id);
      if (llBuyPremium == null) {
        break missingId;
      }

      id = R.id.llExpiry;
      LinearLayout llExpiry = ViewBindings.findChildViewById(rootView, id);
      if (llExpiry == null) {
        break missingId;
      }

      id = R.id.ll_Id;
      RelativeLayout llId = ViewBindings.findChildViewById(rootView, id);
      if (llId == null) {
        break missingId;
      }

      id = R.id.ll_view_free;
      ScrollView llViewFree = ViewBindings.findChildViewById(rootView, id);
      if (llViewFree == null) {
        break missingId;
      }

      id = R.id.textViewPremium;
      TextView textViewPremium = ViewBindings.findChildViewById(rootView, id);
      if (textViewPremium == null) {
        break missingId;
      }

      id = R.id.toolbar_account;
      RelativeLayout toolbarAccount = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAccount == null) {
        break missingId;
      }

      id = R.id.tv_expiry;
      TextView tvExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiry == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout. It is reached only after all
      // lookups succeed, so a missing view is reported before a wrong root type.
      return new ActivityAccountBinding((RelativeLayout) rootView, adViewMiddle, btnLinkPurchase,
          ivBack, llAccountType, llBuyPremium, llExpiry, llId, llViewFree, textViewPremium,
          toolbarAccount, tvExpiry, tvId, tvType);
    }
    // getResourceName converts the stored numeric id into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
