/*
 * Wraps the view tree of the fragment_activate_v2_tst layout in one object whose public fields
 * give typed, non-null access to 33 of its child views. Either inflate method turns the layout
 * into views and passes the layout root to bind. bind finds each child by id and calls the private
 * constructor only when every lookup has succeeded. If any lookup fails, it throws instead. Once
 * built, the binding holds no other state and never changes, so a fragment can keep it for as long
 * as its view exists.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.pinedittextfield.LinePinField;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.pnikosis.materialishprogress.ProgressWheel;

public final class FragmentActivateV2TstBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind stores it as a ConstraintLayout because it
   * casts the inflated root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and set once by the constructor. bind passes a view only
   * after checking that it is non-null, so a finished binding never holds a null field.
   */
  @NonNull
  public final ImageButton back;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView errorPhone;

  @NonNull
  public final TextView errorPin;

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

  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final LinearLayout phoneNum;

  /**
   * Typed as the app's LinePinField widget, so callers reach it without a cast. The view inflated
   * under R.id.pin must therefore be of that class.
   */
  @NonNull
  public final LinePinField pin;

  @NonNull
  public final FrameLayout pinLayout;

  @NonNull
  public final TextView pinPhone;

  @NonNull
  public final TextView pinSubTitle;

  @NonNull
  public final TextView pinTitle;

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
   * Private, so instances come only from bind, after all lookups have passed. Arguments must line
   * up with the order bind passes them. Many are TextViews, so swapping two of them would still
   * compile but would wire the fields to the wrong views.
   */
  private FragmentActivateV2TstBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull Button btnRetry, @NonNull TextView caption, @NonNull TextView errorPhone,
      @NonNull TextView errorPin, @NonNull ImageView imageView,
      @NonNull ImageView imageViewTemp, @NonNull LinearLayout lcode,
      @NonNull MaterialCardView left, @NonNull LinearLayout ltext,
      @NonNull TextInputEditText phone, @NonNull LinearLayout phoneLayout,
      @NonNull LinearLayout phoneNum, @NonNull LinePinField pin, @NonNull FrameLayout pinLayout,
      @NonNull TextView pinPhone, @NonNull TextView pinSubTitle, @NonNull TextView pinTitle,
      @NonNull ProgressWheel progressWheel, @NonNull TextView qrSubTitle,
      @NonNull TextView qrSubTitle1, @NonNull TextView qrSubTitle11, @NonNull TextView qrTitle,
      @NonNull TextView qrTitle1, @NonNull ImageView qrcode, @NonNull MaterialCardView right,
      @NonNull TextView subCaption, @NonNull TextView t1, @NonNull TextView t2, @NonNull TextView t3,
      @NonNull TextView t4, @NonNull TextView t5, @NonNull TextView t6) {
    this.rootView = rootView;
    this.back = back;
    this.btnRetry = btnRetry;
    this.caption = caption;
    this.errorPhone = errorPhone;
    this.errorPin = errorPin;
    this.imageView = imageView;
    this.imageViewTemp = imageViewTemp;
    this.lcode = lcode;
    this.left = left;
    this.ltext = ltext;
    this.phone = phone;
    this.phoneLayout = phoneLayout;
    this.phoneNum = phoneNum;
    this.pin = pin;
    this.pinLayout = pinLayout;
    this.pinPhone = pinPhone;
    this.pinSubTitle = pinSubTitle;
    this.pinTitle = pinTitle;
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivateV2TstBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach. LayoutInflater then has no parent to build
    // LayoutParams from, so the layout root's own layout_* attributes are not applied. Use the
    // three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivateV2TstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. With false,
    // LayoutInflater still uses parent to build the root's LayoutParams, but it returns the layout
    // root itself rather than the parent. bind needs that root.
    View root = inflater.inflate(R.layout.fragment_activate_v2_tst, parent, false);
    // When attachToParent is true, parent must be non-null, because the null case fails in
    // parent.addView with a NullPointerException. Attaching after inflation still gives the root
    // the parent's LayoutParams.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivateV2TstBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labeled block straight to the error code below it. At
    // that point id still holds the resource id just tried. The return inside the block is reached
    // only when all 33 lookups find a view.
    missingId: {
      // Lookups run in field order, so only the first absent view is reported. For example, if
      // R.id.caption and R.id.pin are both missing, the error names caption. pin shows up only
      // after caption is restored.
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.errorPhone;
      TextView errorPhone = ViewBindings.findChildViewById(rootView, id);
      if (errorPhone == null) {
        break missingId;
      }

      id = R.id.errorPin;
      TextView errorPin = ViewBindings.findChildViewById(rootView, id);
      if (errorPin == null) {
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

      id = R.id.phone;
      // findChildViewById is generic, so assigning its result here casts the found view to
      // TextInputEditText. A view of another class under R.id.phone throws ClassCastException
      // rather than taking the missing-id path.
      TextInputEditText phone = ViewBindings.findChildViewById(rootView, id);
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
      // The same cast applies to the custom LinePinField. A plain view left under R.id.pin would
      // fail here with ClassCastException.
      LinePinField pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.pin_layout;
      FrameLayout pinLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinLayout == null) {
        break missingId;
      }

      id = R.id.pin_phone;
      TextView pinPhone = ViewBindings.findChildViewById(rootView, id);
      if (pinPhone == null) {
        break missingId;
      }

      id = R.id.pin_sub_title;
      TextView pinSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinSubTitle == null) {
        break missingId;
      }

      id = R.id.pin_title;
      TextView pinTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinTitle == null) {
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

      // The root is cast to ConstraintLayout only after all children are found. A root of another
      // class therefore throws ClassCastException even though every lookup succeeded.
      return new FragmentActivateV2TstBinding((ConstraintLayout) rootView, back, btnRetry, caption,
          errorPhone, errorPin, imageView, imageViewTemp, lcode, left, ltext, phone, phoneLayout,
          phoneNum, pin, pinLayout, pinPhone, pinSubTitle, pinTitle, progressWheel, qrSubTitle,
          qrSubTitle1, qrSubTitle11, qrTitle, qrTitle1, qrcode, right, subCaption, t1, t2, t3, t4,
          t5, t6);
    }
    // getResourceName returns the id's full package:type/entry name. For a failure at the first
    // lookup, the name ends in id/back.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning a partial binding, makes a layout that no longer
    // matches these fields fail at bind time instead of at some later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
