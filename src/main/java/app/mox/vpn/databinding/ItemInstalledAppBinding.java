/*
 * Binds the item_installed_app tree to a holder with its ConstraintLayout root, a CheckBox, an
 * AppCompatImageView and an AppCompatTextView. inflate builds the tree and passes it to bind. bind
 * looks up checkBox, ivInstalledAppLogo and tvInstalledAppName in that order, and either returns
 * the holder or throws a NullPointerException naming the first id not found.
 */
package app.mox.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.mox.vpn.R;

public final class ItemInstalledAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final AppCompatImageView ivInstalledAppLogo;

  @NonNull
  public final AppCompatTextView tvInstalledAppName;

  /**
   * Only bind constructs instances, and only after every child was found, so each field is
   * non-null.
   */
  private ItemInstalledAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull AppCompatImageView ivInstalledAppLogo,
      @NonNull AppCompatTextView tvInstalledAppName) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.ivInstalledAppLogo = ivInstalledAppLogo;
    this.tvInstalledAppName = tvInstalledAppName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInstalledAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInstalledAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false gives the root layout parameters from that parent
    // without adding it. With true, the root is added to the parent next, and bind still receives
    // the root itself.
    View root = inflater.inflate(R.layout.item_installed_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInstalledAppBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    // On the first lookup returning null the block is left with id set to that view's id; later
    // lookups are skipped.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.ivInstalledAppLogo;
      AppCompatImageView ivInstalledAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivInstalledAppLogo == null) {
        break missingId;
      }

      id = R.id.tvInstalledAppName;
      AppCompatTextView tvInstalledAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvInstalledAppName == null) {
        break missingId;
      }

      // The cast requires the top view to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ItemInstalledAppBinding((ConstraintLayout) rootView, checkBox, ivInstalledAppLogo,
          tvInstalledAppName);
    }
    // Only the break path reaches here; getResourceName converts the failed id into the full
    // resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
