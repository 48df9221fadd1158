/*
 * Binds the dialog_expired_layout tree to a holder exposing its RelativeLayout root, a button and
 * a message TextView. inflate builds the tree and delegates to bind. bind resolves btn_ok and then
 * tv_message, and throws a NullPointerException naming the first id it cannot find.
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

public final class DialogExpiredLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final TextView tvMessage;

  /**
   * Called only from bind once both lookups succeeded, so neither field is null.
   */
  private DialogExpiredLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnOk, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExpiredLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExpiredLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout parameters only. Attaching happens below, so bind always
    // receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_expired_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExpiredLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    // If both views are absent, btn_ok is checked first and is the one named in the error.
    missingId: {
      id = R.id.btn_ok;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout; any other type fails with
      // ClassCastException before a holder exists.
      return new DialogExpiredLayoutBinding((RelativeLayout) rootView, btnOk, tvMessage);
    }
    // id still holds the failed lookup here; a missing tv_message, for example, yields a message
    // ending in that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
