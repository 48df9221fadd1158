/*
 * Holds typed references to the upgrade-plan screen's views: an AdView, a back ImageView and a
 * toolbar RelativeLayout, all under a RelativeLayout root. Both inflate overloads end in bind, and
 * bind can also be called on a view tree the caller already has. bind looks up each child by id
 * and constructs the object only after all three are found, so none of the public fields is ever
 * null.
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

import com.google.android.gms.ads.AdView;

public final class ActivityUpgradePlanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView adViewUpgrade;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout toolbarUpgradePlan;

  private ActivityUpgradePlanBinding(@NonNull RelativeLayout rootView,
      @NonNull AdView adViewUpgrade, @NonNull ImageView ivBack,
      @NonNull RelativeLayout toolbarUpgradePlan) {
    this.rootView = rootView;
    this.adViewUpgrade = adViewUpgrade;
    this.ivBack = ivBack;
    this.toolbarUpgradePlan = toolbarUpgradePlan;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpgradePlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not resolved against any
    // container and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpgradePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and addView does that instead. When attachToParent is
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_upgrade_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpgradePlanBinding bind(@NonNull View rootView) {
    // Resolves each required child in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.ad_view_upgrade;
      AdView adViewUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (adViewUpgrade == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.toolbar_upgrade_plan;
      RelativeLayout toolbarUpgradePlan = ViewBindings.findChildViewById(rootView, id);
      if (toolbarUpgradePlan == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of any other type throws ClassCastException
      // here.
      return new ActivityUpgradePlanBinding((RelativeLayout) rootView, adViewUpgrade, ivBack,
          toolbarUpgradePlan);
    }
    // Only the id that failed the lookup is reported. For example, a missing back image gives a
    // message ending in id/iv_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
