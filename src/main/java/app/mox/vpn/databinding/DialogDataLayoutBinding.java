/*
 * Binds a dialog layout with device, IP, status and URL TextViews, a top LinearLayout and a yes
 * button, all under a RelativeLayout root. inflate creates the tree and passes it to bind. bind
 * searches the root for six ids in a fixed order and builds the object only if all six are found.
 * Each field is assigned once in the private constructor and never reassigned.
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

public final class DialogDataLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llTopDialogDevice;

  @NonNull
  public final TextView tvDeviceID;

  @NonNull
  public final TextView tvIP;

  @NonNull
  public final TextView tvStatusID;

  @NonNull
  public final TextView tvURL;

  @NonNull
  public final AppCompatButton yesBtn;

  /**
   * Receives views that bind has already checked for null; no other code can construct the class.
   */
  private DialogDataLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llTopDialogDevice, @NonNull TextView tvDeviceID, @NonNull TextView tvIP,
      @NonNull TextView tvStatusID, @NonNull TextView tvURL, @NonNull AppCompatButton yesBtn) {
    this.rootView = rootView;
    this.llTopDialogDevice = llTopDialogDevice;
    this.tvDeviceID = tvDeviceID;
    this.tvIP = tvIP;
    this.tvStatusID = tvStatusID;
    this.tvURL = tvURL;
    this.yesBtn = yesBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it when asked. A null parent with attachToParent
    // true throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_data_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDataLayoutBinding bind(@NonNull View rootView) {
    // Resolves each required child in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The lookup order sets which id an error names: ll_top_dialog_device is checked first and
      // yes_btn last.
      id = R.id.ll_top_dialog_device;
      LinearLayout llTopDialogDevice = ViewBindings.findChildViewById(rootView, id);
      if (llTopDialogDevice == null) {
        break missingId;
      }

      id = R.id.tvDeviceID;
      TextView tvDeviceID = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceID == null) {
        break missingId;
      }

      id = R.id.tvIP;
      TextView tvIP = ViewBindings.findChildViewById(rootView, id);
      if (tvIP == null) {
        break missingId;
      }

      id = R.id.tvStatusID;
      TextView tvStatusID = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusID == null) {
        break missingId;
      }

      id = R.id.tvURL;
      TextView tvURL = ViewBindings.findChildViewById(rootView, id);
      if (tvURL == null) {
        break missingId;
      }

      id = R.id.yes_btn;
      AppCompatButton yesBtn = ViewBindings.findChildViewById(rootView, id);
      if (yesBtn == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; otherwise the cast throws ClassCastException.
      return new DialogDataLayoutBinding((RelativeLayout) rootView, llTopDialogDevice, tvDeviceID,
          tvIP, tvStatusID, tvURL, yesBtn);
    }
    // Example: if tvIP and tvURL are both absent, the lookups stop at tvIP and only id/tvIP
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
