/*
 * Binds activity_premium, whose RelativeLayout root holds a back ImageView, a toolbar
 * RelativeLayout and four parallel groups of views. Their names carry One, Three, Six and Twelve,
 * and each group has a LinearLayout item, two ImageViews, a title TextView and a price TextView.
 * Either inflate overload leads to bind, which resolves all twenty-two child ids in field order
 * and only then calls the private constructor, so an instance always has every field set. Binding
 * stops at the first id it cannot find and throws NullPointerException with that id's name.
 * Callers reach the views through the public final fields and the root through getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.mox.vpn.R;

public final class ActivityPremiumBinding implements ViewBinding {
  /**
   * The same view bind received, narrowed to RelativeLayout; exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * imgMox and imgRight carry no suffix, whereas the item and TextView fields name the One group
   * explicitly. Code that maps a suffix string to views will find no imgMoxOne or imgRightOne.
   */
  @NonNull
  public final ImageView imgMox;

  @NonNull
  public final ImageView imgMoxSix;

  @NonNull
  public final ImageView imgMoxThree;

  @NonNull
  public final ImageView imgMoxTwelve;

  /**
   * The imgRight ImageViews follow the same four-way naming as the imgMox ones, giving two images
   * per group.
   */
  @NonNull
  public final ImageView imgRight;

  @NonNull
  public final ImageView imgRightSix;

  @NonNull
  public final ImageView imgRightThree;

  @NonNull
  public final ImageView imgRightTwelve;

  /**
   * Fields and lookups run in alphabetical id order, so the groups appear One, Six, Three, Twelve
   * rather than in numeric order.
   */
  @NonNull
  public final LinearLayout itemOneMonth;

  @NonNull
  public final LinearLayout itemSixMonth;

  @NonNull
  public final LinearLayout itemThreeMonth;

  @NonNull
  public final LinearLayout itemTwelveMonth;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout toolbarPremium;

  /**
   * Each group has a price and a title TextView. bind only stores references; any text in them
   * comes from the layout or from callers.
   */
  @NonNull
  public final TextView tvOnePrice;

  @NonNull
  public final TextView tvOneTitle;

  @NonNull
  public final TextView tvSixPrice;

  @NonNull
  public final TextView tvSixTitle;

  @NonNull
  public final TextView tvThreePrice;

  @NonNull
  public final TextView tvThreeTitle;

  @NonNull
  public final TextView tvTwelvePrice;

  @NonNull
  public final TextView tvTwelveTitle;

  /**
   * Takes the root plus twenty-two views in field order. With this many parameters of the same
   * type, swapping two TextViews or ImageViews still compiles, so the argument list in bind must
   * stay aligned with this parameter list.
   */
  private ActivityPremiumBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgMox,
      @NonNull ImageView imgMoxSix, @NonNull ImageView imgMoxThree, @NonNull ImageView imgMoxTwelve,
      @NonNull ImageView imgRight, @NonNull ImageView imgRightSix,
      @NonNull ImageView imgRightThree, @NonNull ImageView imgRightTwelve,
      @NonNull LinearLayout itemOneMonth, @NonNull LinearLayout itemSixMonth,
      @NonNull LinearLayout itemThreeMonth, @NonNull LinearLayout itemTwelveMonth,
      @NonNull ImageView ivBack, @NonNull RelativeLayout toolbarPremium,
      @NonNull TextView tvOnePrice, @NonNull TextView tvOneTitle, @NonNull TextView tvSixPrice,
      @NonNull TextView tvSixTitle, @NonNull TextView tvThreePrice, @NonNull TextView tvThreeTitle,
      @NonNull TextView tvTwelvePrice, @NonNull TextView tvTwelveTitle) {
    this.rootView = rootView;
    this.imgMox = imgMox;
    this.imgMoxSix = imgMoxSix;
    this.imgMoxThree = imgMoxThree;
    this.imgMoxTwelve = imgMoxTwelve;
    this.imgRight = imgRight;
    this.imgRightSix = imgRightSix;
    this.imgRightThree = imgRightThree;
    this.imgRightTwelve = imgRightTwelve;
    this.itemOneMonth = itemOneMonth;
    this.itemSixMonth = itemSixMonth;
    this.itemThreeMonth = itemThreeMonth;
    this.itemTwelveMonth = itemTwelveMonth;
    this.ivBack = ivBack;
    this.toolbarPremium = toolbarPremium;
    this.tvOnePrice = tvOnePrice;
    this.tvOneTitle = tvOneTitle;
    this.tvSixPrice = tvSixPrice;
    this.tvSixTitle = tvSixTitle;
    this.tvThreePrice = tvThreePrice;
    this.tvThreeTitle = tvThreeTitle;
    this.tvTwelvePrice = tvTwelvePrice;
    this.tvTwelveTitle = tvTwelveTitle;
  }

  /**
   * Returns the RelativeLayout root; the narrowed return type spares callers a cast from View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and no attach; the caller must add
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so bind gets the layout root and not the parent. Passing
    // parent still lets the inflater create matching layout params.
    View root = inflater.inflate(R.layout.activity_premium, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, before any lookup
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break exits with id naming the absent view. For example, if tv_six_price is the only
    // missing id, lookups one to sixteen (img_mox through tv_one_title) succeed, the seventeenth
    // breaks, and the message names tv_six_price.
    missingId: {
      id = R.id.img_mox;
      ImageView imgMox = ViewBindings.findChildViewById(rootView, id);
      if (imgMox == null) {
        break missingId;
      }

      id = R.id.img_mox_six;
      ImageView imgMoxSix = ViewBindings.findChildViewById(rootView, id);
      if (imgMoxSix == null) {
        break missingId;
      }

      id = R.id.img_mox_three;
      ImageView imgMoxThree = ViewBindings.findChildViewById(rootView, id);
      if (imgMoxThree == null) {
        break missingId;
      }

      id = R.id.img_mox_twelve;
      ImageView imgMoxTwelve = ViewBindings.findChildViewById(rootView, id);
      if (imgMoxTwelve == null) {
        break missingId;
      }

      id = R.id.img_right;
      ImageView imgRight = ViewBindings.findChildViewById(rootView, id);
      if (imgRight == null) {
        break missingId;
      }

      id = R.id.img_right_six;
      ImageView imgRightSix = ViewBindings.findChildViewById(rootView, id);
      if (imgRightSix == null) {
        break missingId;
      }

      id = R.id.img_right_three;
      ImageView imgRightThree = ViewBindings.findChildViewById(rootView, id);
      if (imgRightThree == null) {
        break missingId;
      }

      id = R.id.img_right_twelve;
      ImageView imgRightTwelve = ViewBindings.findChildViewById(rootView, id);
      if (imgRightTwelve == null) {
        break missingId;
      }

      id = R.id.item_one_month;
      LinearLayout itemOneMonth = ViewBindings.findChildViewById(rootView, id);
      if (itemOneMonth == null) {
        break missingId;
      }

      id = R.id.item_six_month;
      LinearLayout itemSixMonth = ViewBindings.findChildViewById(rootView, id);
      if (itemSixMonth == null) {
        break missingId;
      }

      id = R.id.item_three_month;
      LinearLayout itemThreeMonth = ViewBindings.findChildViewById(rootView, id);
      if (itemThreeMonth == null) {
        break missingId;
      }

      id = R.id.item_twelve_month;
      LinearLayout itemTwelveMonth = ViewBindings.findChildViewById(rootView, id);
      if (itemTwelveMonth == null) {
        break missingId;
      }

      // ivBack and toolbarPremium are looked up between the item layouts and the TextViews only
      // because of the alphabetical order of their ids.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.toolbar_premium;
      RelativeLayout toolbarPremium = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPremium == null) {
        break missingId;
      }

      id = R.id.tv_one_price;
      TextView tvOnePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOnePrice == null) {
        break missingId;
      }

      id = R.id.tv_one_title;
      TextView tvOneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOneTitle == null) {
        break missingId;
      }

      id = R.id.tv_six_price;
      TextView tvSixPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSixPrice == null) {
        break missingId;
      }

      id = R.id.tv_six_title;
      TextView tvSixTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSixTitle == null) {
        break missingId;
      }

      id = R.id.tv_three_price;
      TextView tvThreePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvThreePrice == null) {
        break missingId;
      }

      id = R.id.tv_three_title;
      TextView tvThreeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeTitle == null) {
        break missingId;
      }

      id = R.id.tv_twelve_price;
      TextView tvTwelvePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTwelvePrice == null) {
        break missingId;
      }

      id = R.id.tv_twelve_title;
      TextView tvTwelveTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTwelveTitle == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root element, or it throws ClassCastException after all
      // lookups succeeded. The argument order must mirror the constructor's parameter list
      // exactly.
      return new ActivityPremiumBinding((RelativeLayout) rootView, imgMox, imgMoxSix, imgMoxThree,
          imgMoxTwelve, imgRight, imgRightSix, imgRightThree, imgRightTwelve, itemOneMonth,
          itemSixMonth, itemThreeMonth, itemTwelveMonth, ivBack, toolbarPremium, tvOnePrice,
          tvOneTitle, tvSixPrice, tvSixTitle, tvThreePrice, tvThreeTitle, tvTwelvePrice,
          tvTwelveTitle);
    }
    // getResourceName turns the recorded id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
