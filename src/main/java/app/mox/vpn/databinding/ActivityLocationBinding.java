/*
 * Holds typed references to the views of the activity_location layout: a RelativeLayout root, a
 * search EditText, two ImageViews, a LinearLayout, a RecyclerView and a toolbar RelativeLayout.
 * Both inflate overloads end in bind, and bind can also be called on a view inflated elsewhere.
 * bind looks up every child id in a fixed order and passes the results to the private constructor.
 * The instance stores only these references, so it describes exactly the view tree that was passed
 * to bind.
 */
package app.mox.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.mox.vpn.R;

public final class ActivityLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final RecyclerView rvLocation;

  @NonNull
  public final RelativeLayout toolbarLocation;

  /**
   * Private, so every instance comes from bind, which has already checked that no argument is
   * null.
   */
  private ActivityLocationBinding(@NonNull RelativeLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivLocation, @NonNull ImageView ivMenu, @NonNull LinearLayout llBack,
      @NonNull RecyclerView rvLocation, @NonNull RelativeLayout toolbarLocation) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivLocation = ivLocation;
    this.ivMenu = ivMenu;
    this.llBack = llBack;
    this.rvLocation = rvLocation;
    this.toolbarLocation = toolbarLocation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against any container, and
    // the caller must add getRoot() to a view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build layout params for it, but attachToRoot stays
    // false. With true, inflate would return the parent, and bind would search the wrong root.
    // Attaching is therefore done by hand below.
    View root = inflater.inflate(R.layout.activity_location, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out with id still holding the absent view's id, which skips the
    // constructor. For example, if both iv_menu and rv_location are absent, the break happens at
    // iv_menu and only that name is reported.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.rv_location;
      RecyclerView rvLocation = ViewBindings.findChildViewById(rootView, id);
      if (rvLocation == null) {
        break missingId;
      }

      id = R.id.toolbar_location;
      RelativeLayout toolbarLocation = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLocation == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; any other root type throws
      // ClassCastException here, after all six children were found.
      return new ActivityLocationBinding((RelativeLayout) rootView, etSearch, ivLocation, ivMenu,
          llBack, rvLocation, toolbarLocation);
    }
    // Reached only through a break; the numeric id is turned into its resource name so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
