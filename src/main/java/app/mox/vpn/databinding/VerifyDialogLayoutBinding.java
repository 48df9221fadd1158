/*
 * Binds the verify_dialog_layout view tree to typed fields: six single-digit edit texts, an OK
 * button and a text view, all under a LinearLayout root. inflate inflates the layout without
 * attaching, optionally adds it to the parent, then calls bind. bind looks up the eight children
 * and builds the holder. The holder stores references only, so reading a digit field reads the
 * live view the dialog shows.
 */
package app.mox.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.mox.vpn.R;

public final class VerifyDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etDigitFive;

  @NonNull
  public final AppCompatEditText etDigitFour;

  @NonNull
  public final AppCompatEditText etDigitOne;

  @NonNull
  public final AppCompatEditText etDigitSix;

  @NonNull
  public final AppCompatEditText etDigitThree;

  @NonNull
  public final AppCompatEditText etDigitTwo;

  @NonNull
  public final AppCompatButton okBtn;

  @NonNull
  public final TextView tvSentMail;

  /**
   * Parameters, like the fields, run in name order (five, four, one, six, three, two) rather than
   * digit order. bind passes them in that same order, so any reordering here must be mirrored
   * there.
   */
  private VerifyDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText etDigitFive, @NonNull AppCompatEditText etDigitFour,
      @NonNull AppCompatEditText etDigitOne, @NonNull AppCompatEditText etDigitSix,
      @NonNull AppCompatEditText etDigitThree, @NonNull AppCompatEditText etDigitTwo,
      @NonNull AppCompatButton okBtn, @NonNull TextView tvSentMail) {
    this.rootView = rootView;
    this.etDigitFive = etDigitFive;
    this.etDigitFour = etDigitFour;
    this.etDigitOne = etDigitOne;
    this.etDigitSix = etDigitSix;
    this.etDigitThree = etDigitThree;
    this.etDigitTwo = etDigitTwo;
    this.okBtn = okBtn;
    this.tvSentMail = tvSentMail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach set to false lets the root take layout params from
    // the parent. addView below then decides whether it is actually attached.
    View root = inflater.inflate(R.layout.verify_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyDialogLayoutBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // The digits are looked up in the order five, four, one, six, three, two, then ok_btn and
      // tv_sent_mail. So if et_digit_one and et_digit_two are both absent, id holds et_digit_one
      // when the block is left, and that is the name in the error.
      id = R.id.et_digit_five;
      AppCompatEditText etDigitFive = ViewBindings.findChildViewById(rootView, id);
      if (etDigitFive == null) {
        break missingId;
      }

      id = R.id.et_digit_four;
      AppCompatEditText etDigitFour = ViewBindings.findChildViewById(rootView, id);
      if (etDigitFour == null) {
        break missingId;
      }

      id = R.id.et_digit_one;
      AppCompatEditText etDigitOne = ViewBindings.findChildViewById(rootView, id);
      if (etDigitOne == null) {
        break missingId;
      }

      id = R.id.et_digit_six;
      AppCompatEditText etDigitSix = ViewBindings.findChildViewById(rootView, id);
      if (etDigitSix == null) {
        break missingId;
      }

      id = R.id.et_digit_three;
      AppCompatEditText etDigitThree = ViewBindings.findChildViewById(rootView, id);
      if (etDigitThree == null) {
        break missingId;
      }

      id = R.id.et_digit_two;
      AppCompatEditText etDigitTwo = ViewBindings.findChildViewById(rootView, id);
      if (etDigitTwo == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      AppCompatButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.tv_sent_mail;
      TextView tvSentMail = ViewBindings.findChildViewById(rootView, id);
      if (tvSentMail == null) {
        break missingId;
      }

      return new VerifyDialogLayoutBinding((LinearLayout) rootView, etDigitFive, etDigitFour,
          etDigitOne, etDigitSix, etDigitThree, etDigitTwo, okBtn, tvSentMail);
    }
    // id still holds the last id tried, which is the one not found. getResourceName turns it into
    // a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
