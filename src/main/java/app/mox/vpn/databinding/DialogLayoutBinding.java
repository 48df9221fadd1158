/*
 * Binds the dialog_layout tree: a LinearLayout root, a Google Mobile Ads AdView and a message
 * TextView. inflate builds the views and defers to bind. bind resolves ad_view_dialog before
 * tv_message and throws a NullPointerException on the first one that is absent.
 */
package app.mox.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.mox.vpn.R;

import com.google.android.gms.ads.AdView;

public final class DialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only a reference to the view in the tree; nothing in this class loads or configures an ad.
   */
  @NonNull
  public final AdView adViewDialog;

  @NonNull
  public final TextView tvMessage;

  /**
   * Reached only from bind, after both children were found.
   */
  private DialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull AdView adViewDialog,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.adViewDialog = adViewDialog;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, contributes layout parameters without the root being attached; attaching
    // happens next and only when requested.
    View root = inflater.inflate(R.layout.dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    // Because the ad view is looked up first, a layout missing both views reports ad_view_dialog
    // rather than tv_message.
    missingId: {
      id = R.id.ad_view_dialog;
      AdView adViewDialog = ViewBindings.findChildViewById(rootView, id);
      if (adViewDialog == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new DialogLayoutBinding((LinearLayout) rootView, adViewDialog, tvMessage);
    }
    // getResourceName turns the id left by the failed lookup into the resource's full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
