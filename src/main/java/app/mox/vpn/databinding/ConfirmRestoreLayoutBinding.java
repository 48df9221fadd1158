/*
 * Gives typed access to the restore confirmation layout, whose LinearLayout root carries a single
 * yes button. inflate produces the tree and passes it to bind, which throws unless yes_btn is
 * found under the root.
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

public final class ConfirmRestoreLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton yesBtn;

  private ConfirmRestoreLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton yesBtn) {
    this.rootView = rootView;
    this.yesBtn = yesBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmRestoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the caller must place getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmRestoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed to the inflater stays false. Attachment happens only through addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.confirm_restore_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmRestoreLayoutBinding bind(@NonNull View rootView) {
    // Resolves the required child; if it is missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.yes_btn;
      AppCompatButton yesBtn = ViewBindings.findChildViewById(rootView, id);
      if (yesBtn == null) {
        break missingId;
      }

      // Reached only when yes_btn exists, and the root must be a LinearLayout for the cast to
      // succeed.
      return new ConfirmRestoreLayoutBinding((LinearLayout) rootView, yesBtn);
    }
    // With yes_btn absent, the message ends in id/yes_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
