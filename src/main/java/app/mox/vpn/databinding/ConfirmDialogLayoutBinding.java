/*
 * Binds confirm_dialog_layout, which adds an AdView to the same no and yes button ids used by the
 * second confirm layout. Ids are looked up only beneath the given root, so the same ids in other
 * layouts do not clash. bind returns a binding only when the ad view and both buttons are present.
 * Otherwise it throws, naming the first missing id.
 */
package app.mox.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.mox.vpn.R;

import com.google.android.gms.ads.AdView;

public final class ConfirmDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adViewConfirmDialog;

  @NonNull
  public final AppCompatButton noBtn;

  @NonNull
  public final AppCompatButton yesBtn;

  private ConfirmDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AdView adViewConfirmDialog, @NonNull AppCompatButton noBtn,
      @NonNull AppCompatButton yesBtn) {
    this.rootView = rootView;
    this.adViewConfirmDialog = adViewConfirmDialog;
    this.noBtn = noBtn;
    this.yesBtn = yesBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. The optional addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.confirm_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmDialogLayoutBinding bind(@NonNull View rootView) {
    // Resolves each required child in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The ad view is required: a layout without ad_view_confirm_dialog fails here, before the
      // buttons are looked up.
      id = R.id.ad_view_confirm_dialog;
      AdView adViewConfirmDialog = ViewBindings.findChildViewById(rootView, id);
      if (adViewConfirmDialog == null) {
        break missingId;
      }

      id = R.id.no_btn;
      AppCompatButton noBtn = ViewBindings.findChildViewById(rootView, id);
      if (noBtn == null) {
        break missingId;
      }

      id = R.id.yes_btn;
      AppCompatButton yesBtn = ViewBindings.findChildViewById(rootView, id);
      if (yesBtn == null) {
        break missingId;
      }

      // ClassCastException follows if the bound root is not a LinearLayout.
      return new ConfirmDialogLayoutBinding((LinearLayout) rootView, adViewConfirmDialog, noBtn,
          yesBtn);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
