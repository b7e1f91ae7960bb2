/*
 * Wraps the fragment_activate_v2_odd layout the same way the fragment_activate_v2 binding does.
 * The inflate overloads build the layout and pass its root to bind. bind resolves each required
 * child id in turn and then builds the instance; a missing id ends in a NullPointerException that
 * names it. Compared with that binding, this one has btnExit in place of the back, retry and skip
 * buttons, and pinSubTitle11 in place of pinTitle and pinSubTitle. It has no error text views and
 * no pin frame, and both phone and pin are LinePinField widgets.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.pinedittextfield.LinePinField;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Obtainable only through bind, directly or through inflate, so holding an instance means all 28
 * public child references were found under one root.
 */
public final class FragmentActivateV2OddBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout; it is not public and is reached through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewTemp;

  @NonNull
  public final LinearLayout lcode;

  @NonNull
  public final MaterialCardView left;

  @NonNull
  public final LinearLayout ltext;

  /**
   * Declared as a LinePinField, the same class as pin, while the other binding's phone is a
   * TextInputEditText.
   */
  @NonNull
  public final LinePinField phone;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final LinearLayout phoneNum;

  @NonNull
  public final LinePinField pin;

  @NonNull
  public final TextView pinPhone;

  @NonNull
  public final TextView pinSubTitle11;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final TextView qrSubTitle;

  @NonNull
  public final TextView qrSubTitle1;

  @NonNull
  public final TextView qrSubTitle11;

  @NonNull
  public final TextView qrTitle;

  @NonNull
  public final TextView qrTitle1;

  @NonNull
  public final ImageView qrcode;

  @NonNull
  public final MaterialCardView right;

  @NonNull
  public final TextView subCaption;

  @NonNull
  public final TextView t1;

  @NonNull
  public final TextView t2;

  @NonNull
  public final TextView t3;

  @NonNull
  public final TextView t4;

  @NonNull
  public final TextView t5;

  @NonNull
  public final TextView t6;

  /**
   * Assigns each argument as given; all validation happens in bind before this runs.
   */
  private FragmentActivateV2OddBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnExit,
      @NonNull TextView caption, @NonNull ImageView imageView, @NonNull ImageView imageViewTemp,
      @NonNull LinearLayout lcode, @NonNull MaterialCardView left, @NonNull LinearLayout ltext,
      @NonNull LinePinField phone, @NonNull LinearLayout phoneLayout, @NonNull LinearLayout phoneNum,
      @NonNull LinePinField pin, @NonNull TextView pinPhone, @NonNull TextView pinSubTitle11,
      @NonNull ProgressWheel progressWheel, @NonNull TextView qrSubTitle,
      @NonNull TextView qrSubTitle1, @NonNull TextView qrSubTitle11, @NonNull TextView qrTitle,
      @NonNull TextView qrTitle1, @NonNull ImageView qrcode, @NonNull MaterialCardView right,
      @NonNull TextView subCaption, @NonNull TextView t1, @NonNull TextView t2, @NonNull TextView t3,
      @NonNull TextView t4, @NonNull TextView t5, @NonNull TextView t6) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.caption = caption;
    this.imageView = imageView;
    this.imageViewTemp = imageViewTemp;
    this.lcode = lcode;
    this.left = left;
    this.ltext = ltext;
    this.phone = phone;
    this.phoneLayout = phoneLayout;
    this.phoneNum = phoneNum;
    this.pin = pin;
    this.pinPhone = pinPhone;
    this.pinSubTitle11 = pinSubTitle11;
    this.progressWheel = progressWheel;
    this.qrSubTitle = qrSubTitle;
    this.qrSubTitle1 = qrSubTitle1;
    this.qrSubTitle11 = qrSubTitle11;
    this.qrTitle = qrTitle;
    this.qrTitle1 = qrTitle1;
    this.qrcode = qrcode;
    this.right = right;
    this.subCaption = subCaption;
    this.t1 = t1;
    this.t2 = t2;
    this.t3 = t3;
    this.t4 = t4;
    this.t5 = t5;
    this.t6 = t6;
  }

  /**
   * Returns the root given to bind; after inflate with attachToParent true, this is the child now
   * inside parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no LayoutParams from a container
   * until the caller adds it.
   */
  @NonNull
  public static FragmentActivateV2OddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only informs the inflater's LayoutParams, and attachment is done afterwards with
   * addView. When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static FragmentActivateV2OddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout root instead of parent, which
    // bind needs.
    View root = inflater.inflate(R.layout.fragment_activate_v2_odd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing view is reported after the root may
    // already sit in parent.
    return bind(root);
  }

  /**
   * Works for any tree whose root is a ConstraintLayout holding every id below, including a view
   * inflated elsewhere.
   */
  @NonNull
  public static FragmentActivateV2OddBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error below.
    int id;
    // Breaking out of this labeled block jumps to the throw after it; the block's final return is
    // reached only when every lookup succeeded.
    missingId: {
      id = R.id.btnExit;
      // A null result means the id is absent. The assignment casts to the declared type, so a
      // wrong view class under this id throws a ClassCastException rather than the missing-view
      // error.
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView_temp;
      ImageView imageViewTemp = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTemp == null) {
        break missingId;
      }

      id = R.id.lcode;
      LinearLayout lcode = ViewBindings.findChildViewById(rootView, id);
      if (lcode == null) {
        break missingId;
      }

      id = R.id.left;
      MaterialCardView left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.ltext;
      LinearLayout ltext = ViewBindings.findChildViewById(rootView, id);
      if (ltext == null) {
        break missingId;
      }

      // Checks run in field order and stop at the first null; with both phone and pin absent, only
      // phone is named.
      id = R.id.phone;
      LinePinField phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.phone_num;
      LinearLayout phoneNum = ViewBindings.findChildViewById(rootView, id);
      if (phoneNum == null) {
        break missingId;
      }

      id = R.id.pin;
      LinePinField pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.pin_phone;
      TextView pinPhone = ViewBindings.findChildViewById(rootView, id);
      if (pinPhone == null) {
        break missingId;
      }

      id = R.id.pin_sub_title11;
      TextView pinSubTitle11 = ViewBindings.findChildViewById(rootView, id);
      if (pinSubTitle11 == null) {
        break missingId;
      }

      id = R.id.progress_wheel;
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.qr_sub_title;
      TextView qrSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (qrSubTitle == null) {
        break missingId;
      }

      id = R.id.qr_sub_title1;
      TextView qrSubTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (qrSubTitle1 == null) {
        break missingId;
      }

      id = R.id.qr_sub_title11;
      TextView qrSubTitle11 = ViewBindings.findChildViewById(rootView, id);
      if (qrSubTitle11 == null) {
        break missingId;
      }

      id = R.id.qr_title;
      TextView qrTitle = ViewBindings.findChildViewById(rootView, id);
      if (qrTitle == null) {
        break missingId;
      }

      id = R.id.qr_title1;
      TextView qrTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (qrTitle1 == null) {
        break missingId;
      }

      id = R.id.qrcode;
      ImageView qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.right;
      MaterialCardView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.sub_caption;
      TextView subCaption = ViewBindings.findChildViewById(rootView, id);
      if (subCaption == null) {
        break missingId;
      }

      id = R.id.t1;
      TextView t1 = ViewBindings.findChildViewById(rootView, id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.t2;
      TextView t2 = ViewBindings.findChildViewById(rootView, id);
      if (t2 == null) {
        break missingId;
      }

      id = R.id.t3;
      TextView t3 = ViewBindings.findChildViewById(rootView, id);
      if (t3 == null) {
        break missingId;
      }

      id = R.id.t4;
      TextView t4 = ViewBindings.findChildViewById(rootView, id);
      if (t4 == null) {
        break missingId;
      }

      id = R.id.t5;
      TextView t5 = ViewBindings.findChildViewById(rootView, id);
      if (t5 == null) {
        break missingId;
      }

      id = R.id.t6;
      TextView t6 = ViewBindings.findChildViewById(rootView, id);
      if (t6 == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a ConstraintLayout, even after all
      // child lookups passed.
      return new FragmentActivateV2OddBinding((ConstraintLayout) rootView, btnExit, caption,
          imageView, imageViewTemp, lcode, left, ltext, phone, phoneLayout, phoneNum, pin, pinPhone,
          pinSubTitle11, progressWheel, qrSubTitle, qrSubTitle1, qrSubTitle11, qrTitle, qrTitle1,
          qrcode, right, subCaption, t1, t2, t3, t4, t5, t6);
    }
    // getResourceName gives the package:type/entry form, ending for example in id/btnExit, so the
    // message names the id in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so the inflate overloads pass it to their callers without declaring it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
