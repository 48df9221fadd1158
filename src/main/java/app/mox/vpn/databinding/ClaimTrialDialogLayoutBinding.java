/*
 * Maps the claim-trial dialog layout onto five typed fields: an error image, a top LinearLayout,
 * an OK button, and title and message TextViews, all under a RelativeLayout root. inflate builds
 * the view tree and hands it to bind. bind searches the root for each id in declaration order and
 * throws at the first gap, so a constructed binding holds every view. The root stays private and
 * is reached through getRoot.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.mox.vpn.R;

public final class ClaimTrialDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgTrialError;

  @NonNull
  public final LinearLayout llTopDialog;

  @NonNull
  public final AppCompatButton okBtn;

  @NonNull
  public final TextView tvClaimTrialTitle;

  @NonNull
  public final TextView tvMessageDialog;

  /**
   * The constructor is private, so instances come only from bind, after every view has been
   * checked.
   */
  private ClaimTrialDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgTrialError, @NonNull LinearLayout llTopDialog,
      @NonNull AppCompatButton okBtn, @NonNull TextView tvClaimTrialTitle,
      @NonNull TextView tvMessageDialog) {
    this.rootView = rootView;
    this.imgTrialError = imgTrialError;
    this.llTopDialog = llTopDialog;
    this.okBtn = okBtn;
    this.tvClaimTrialTitle = tvClaimTrialTitle;
    this.tvMessageDialog = tvMessageDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClaimTrialDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClaimTrialDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from that container. The
    // false flag keeps the root detached until addView runs.
    View root = inflater.inflate(R.layout.claim_trial_dialog_layout, parent, false);
    // attachToParent true requires a non-null parent. The no-parent overload passes false, so it
    // never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClaimTrialDialogLayoutBinding bind(@NonNull View rootView) {
    // Resolves each required child in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.img_trial_error;
      ImageView imgTrialError = ViewBindings.findChildViewById(rootView, id);
      if (imgTrialError == null) {
        break missingId;
      }

      id = R.id.ll_top_dialog;
      LinearLayout llTopDialog = ViewBindings.findChildViewById(rootView, id);
      if (llTopDialog == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      AppCompatButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.tv_claim_trial_title;
      TextView tvClaimTrialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvClaimTrialTitle == null) {
        break missingId;
      }

      id = R.id.tv_message_dialog;
      TextView tvMessageDialog = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageDialog == null) {
        break missingId;
      }

      // Needs the root itself to be a RelativeLayout; otherwise the cast fails with
      // ClassCastException.
      return new ClaimTrialDialogLayoutBinding((RelativeLayout) rootView, imgTrialError, llTopDialog,
          okBtn, tvClaimTrialTitle, tvMessageDialog);
    }
    // If several ids are absent, only the first in lookup order is named. With both ok_btn and
    // tv_message_dialog gone, the message ends in id/ok_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
