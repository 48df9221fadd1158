/*
 * Exposes the authentication dialog's views: a top LinearLayout, an OK button and a main TextView
 * under a RelativeLayout root. Callers either inflate the layout or bind an existing tree. Either
 * way, bind resolves the three ids below the root and throws on the first one missing, so the
 * fields are set together or not at all.
 */
package app.mox.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.mox.vpn.R;

public final class DialogAuthenticateLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llTopDialogDevice;

  @NonNull
  public final AppCompatButton okBtn;

  @NonNull
  public final TextView tvMain;

  /**
   * Only bind calls this, after confirming each argument is non-null.
   */
  private DialogAuthenticateLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llTopDialogDevice, @NonNull AppCompatButton okBtn,
      @NonNull TextView tvMain) {
    this.rootView = rootView;
    this.llTopDialogDevice = llTopDialogDevice;
    this.okBtn = okBtn;
    this.tvMain = tvMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAuthenticateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAuthenticateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_authenticate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAuthenticateLayoutBinding bind(@NonNull View rootView) {
    // Resolves each required child in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.ll_top_dialog_device;
      LinearLayout llTopDialogDevice = ViewBindings.findChildViewById(rootView, id);
      if (llTopDialogDevice == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      AppCompatButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      // This id is camel case, unlike ll_top_dialog_device and ok_btn, and must match the layout's
      // id exactly.
      id = R.id.tvMain;
      TextView tvMain = ViewBindings.findChildViewById(rootView, id);
      if (tvMain == null) {
        break missingId;
      }

      // The root view must be a RelativeLayout; any other type makes this cast throw.
      return new DialogAuthenticateLayoutBinding((RelativeLayout) rootView, llTopDialogDevice,
          okBtn, tvMain);
    }
    // Only the first missing id is reported, and ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
