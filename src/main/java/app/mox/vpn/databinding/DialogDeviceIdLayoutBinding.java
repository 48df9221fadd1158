/*
 * Wraps the dialog_device_id_layout view tree in a holder with typed references to its
 * RelativeLayout root, a LinearLayout, a TextView and an AppCompatButton. Both inflate overloads
 * build the tree from the layout resource and pass it to bind. bind looks up each required child
 * by id and either builds the holder or throws a NullPointerException naming the first id it could
 * not find.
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

public final class DialogDeviceIdLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llTopDialogDevice;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView tvDeviceID;

  @NonNull
  public final AppCompatButton yesBtn;

  /**
   * Private, so instances come only from bind after every child was found; each field is therefore
   * non-null.
   */
  private DialogDeviceIdLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llTopDialogDevice, @NonNull RelativeLayout mainLayout,
      @NonNull TextView tvDeviceID, @NonNull AppCompatButton yesBtn) {
    this.rootView = rootView;
    this.llTopDialogDevice = llTopDialogDevice;
    this.mainLayout = mainLayout;
    this.tvDeviceID = tvDeviceID;
    this.yesBtn = yesBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceIdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters because attachToRoot is false, so inflate returns
   * the layout's own root; it is added to the parent afterwards when attachToParent is true. The
   * one-argument overload passes a null parent and false.
   */
  @NonNull
  public static DialogDeviceIdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_device_id_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceIdLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    // Lookups run in the order ll_top_dialog_device, tvDeviceID, yes_btn. The first that returns
    // null breaks out, so only that id is reported even if later ones are also absent.
    missingId: {
      id = R.id.ll_top_dialog_device;
      LinearLayout llTopDialogDevice = ViewBindings.findChildViewById(rootView, id);
      if (llTopDialogDevice == null) {
        break missingId;
      }

      // mainLayout is the root itself cast to RelativeLayout, not a looked-up child, so mainLayout
      // and getRoot() return the same object. A root of another type throws ClassCastException
      // here.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.tvDeviceID;
      TextView tvDeviceID = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceID == null) {
        break missingId;
      }

      id = R.id.yes_btn;
      AppCompatButton yesBtn = ViewBindings.findChildViewById(rootView, id);
      if (yesBtn == null) {
        break missingId;
      }

      return new DialogDeviceIdLayoutBinding((RelativeLayout) rootView, llTopDialogDevice,
          mainLayout, tvDeviceID, yesBtn);
    }
    // Reached only through a break, with id still holding the lookup that failed. getResourceName
    // turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
