/*
 * Binds the incomplete_dialog_layout tree to a holder with its RelativeLayout root, an
 * AppCompatButton and two TextViews. inflate creates the tree and passes it to bind. bind requires
 * ok_btn, tv_message_dialog and tv_title_dialog in that order and throws a NullPointerException
 * naming the first one missing.
 */
package app.mox.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.mox.vpn.R;

public final class IncompleteDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton okBtn;

  @NonNull
  public final TextView tvMessageDialog;

  @NonNull
  public final TextView tvTitleDialog;

  /**
   * Private and called only by bind after all three lookups succeeded, so no field is null.
   */
  private IncompleteDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton okBtn, @NonNull TextView tvMessageDialog,
      @NonNull TextView tvTitleDialog) {
    this.rootView = rootView;
    this.okBtn = okBtn;
    this.tvMessageDialog = tvMessageDialog;
    this.tvTitleDialog = tvTitleDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncompleteDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncompleteDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, with layout parameters from
    // the parent if one is given. It is added to the parent afterwards only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.incomplete_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncompleteDialogLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    // The check order decides which id the error names: with both text views absent but the button
    // present, tv_message_dialog is reported and tv_title_dialog is never looked up.
    missingId: {
      id = R.id.ok_btn;
      AppCompatButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.tv_message_dialog;
      TextView tvMessageDialog = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageDialog == null) {
        break missingId;
      }

      id = R.id.tv_title_dialog;
      TextView tvTitleDialog = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDialog == null) {
        break missingId;
      }

      // The cast requires the top view to be a RelativeLayout; a different root type throws
      // ClassCastException.
      return new IncompleteDialogLayoutBinding((RelativeLayout) rootView, okBtn, tvMessageDialog,
          tvTitleDialog);
    }
    // id still holds the lookup that broke out; getResourceName renders it as the full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
