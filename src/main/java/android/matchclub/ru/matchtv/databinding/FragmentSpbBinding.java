/*
 * Binds the views of the fragment_spb layout to typed final fields, so callers can reach each
 * widget without their own lookups. The static inflate overloads create the layout and pass its
 * root to bind. bind resolves every required child id in a fixed order and hands the results to
 * the private constructor, and it is the only path to an instance. A layout lacking any of these
 * ids fails at once with a NullPointerException naming the first missing id, so a caller that gets
 * a binding back can use every field without null checks.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.pnikosis.materialishprogress.ProgressWheel;

public final class FragmentSpbBinding implements ViewBinding {
  /**
   * Kept private; the ViewBinding contract exposes it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and set once in the constructor. Only bind calls that
   * constructor, so every field is non-null and refers to a view found under rootView.
   */
  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView descriptionPeriod;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView hiresLogo;

  /**
   * Typed as the app's AdjustableImageView, as are imageSubscriptionLogo, imageTranslation and
   * spbLogo. The layout must declare these ids with a compatible class, or the assignment in bind
   * throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final AdjustableImageView imageQr;

  @NonNull
  public final AdjustableImageView imageSubscriptionLogo;

  @NonNull
  public final AdjustableImageView imageTranslation;

  @NonNull
  public final MaterialCardView imageTranslationCard;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout ltext;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final ImageView multicamLogo;

  @NonNull
  public final AppCompatTextView period;

  @NonNull
  public final AppCompatTextView priceS;

  @NonNull
  public final AppCompatTextView priceT;

  @NonNull
  public final ImageView productLogo;

  /**
   * A ProgressWheel from the imported progress library rather than a platform ProgressBar; bind
   * requires the view with id progress to be of this type.
   */
  @NonNull
  public final ProgressWheel progress;

  @NonNull
  public final AppCompatTextView qrText;

  @NonNull
  public final AppCompatTextView rf;

  @NonNull
  public final AppCompatTextView rf1;

  @NonNull
  public final AdjustableImageView spbLogo;

  @NonNull
  public final AppCompatTextView spbText;

  @NonNull
  public final FrameLayout subscription;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView text1;

  /**
   * time, timeNow and timePpv are plain TextView while the other text fields use
   * AppCompatTextView. Because AppCompatTextView extends TextView, either class in the layout
   * satisfies these three fields, but only AppCompatTextView or a subclass satisfies the others.
   */
  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeNow;

  @NonNull
  public final TextView timePpv;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final FrameLayout translation;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no argument is
   * null and the arguments arrive in field order. Adding a view means extending the fields, the
   * parameters, the assignments and the call in bind together.
   */
  private FragmentSpbBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnClose,
      @NonNull Button btnPay, @NonNull AppCompatTextView description,
      @NonNull AppCompatTextView descriptionPeriod, @NonNull Guideline guideline2,
      @NonNull ImageView hiresLogo, @NonNull AdjustableImageView imageQr,
      @NonNull AdjustableImageView imageSubscriptionLogo,
      @NonNull AdjustableImageView imageTranslation,
      @NonNull MaterialCardView imageTranslationCard, @NonNull ImageView imageView,
      @NonNull LinearLayout ltext, @NonNull MaterialCardView materialCardView,
      @NonNull ImageView multicamLogo, @NonNull AppCompatTextView period,
      @NonNull AppCompatTextView priceS, @NonNull AppCompatTextView priceT,
      @NonNull ImageView productLogo, @NonNull ProgressWheel progress,
      @NonNull AppCompatTextView qrText, @NonNull AppCompatTextView rf,
      @NonNull AppCompatTextView rf1, @NonNull AdjustableImageView spbLogo,
      @NonNull AppCompatTextView spbText, @NonNull FrameLayout subscription,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView text1, @NonNull TextView time,
      @NonNull TextView timeNow, @NonNull TextView timePpv, @NonNull AppCompatTextView title,
      @NonNull FrameLayout translation) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPay = btnPay;
    this.description = description;
    this.descriptionPeriod = descriptionPeriod;
    this.guideline2 = guideline2;
    this.hiresLogo = hiresLogo;
    this.imageQr = imageQr;
    this.imageSubscriptionLogo = imageSubscriptionLogo;
    this.imageTranslation = imageTranslation;
    this.imageTranslationCard = imageTranslationCard;
    this.imageView = imageView;
    this.ltext = ltext;
    this.materialCardView = materialCardView;
    this.multicamLogo = multicamLogo;
    this.period = period;
    this.priceS = priceS;
    this.priceT = priceT;
    this.productLogo = productLogo;
    this.progress = progress;
    this.qrText = qrText;
    this.rf = rf;
    this.rf1 = rf1;
    this.spbLogo = spbLogo;
    this.spbText = spbText;
    this.subscription = subscription;
    this.subtitle = subtitle;
    this.text1 = text1;
    this.time = time;
    this.timeNow = timeNow;
    this.timePpv = timePpv;
    this.title = title;
    this.translation = translation;
  }

  /**
   * Returns the same ConstraintLayout that bind received, the view a caller attaches or displays;
   * every child field lives beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no container to build layout params from and the
   * root is left detached for the caller to add.
   */
  @NonNull
  public static FragmentSpbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent, even when not attaching, lets the inflater generate layout params for the root
   * from that container. When attachToParent is true, parent must be non-null or addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentSpbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_spb, parent, false);
    // The view is added here rather than by the inflater, because inflate with attachToRoot true
    // returns parent instead of the layout root, and bind could not cast parent to
    // ConstraintLayout or find the children as expected.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child by id, from btnClose down to translation, and builds the binding
   * only when all 32 are found. The lookup order decides what the error reports: if both btnPay
   * and title are absent, the block exits at btnPay with id still holding R.id.btnPay, so the
   * message names btnPay alone and title is never checked.
   */
  @NonNull
  public static FragmentSpbBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, for the error below.
    int id;
    missingId: {
      id = R.id.btnClose;
      // findChildViewById is generic, so its result is cast to the local's type at this
      // assignment. A view with this id but an incompatible class throws ClassCastException here
      // rather than reaching the missing-id error.
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnPay;
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_period;
      AppCompatTextView descriptionPeriod = ViewBindings.findChildViewById(rootView, id);
      if (descriptionPeriod == null) {
        break missingId;
      }

      id = R.id.guideline2;
      // A Guideline is a ConstraintLayout helper view, but it is still a View with an id, so it is
      // looked up and required like the visible widgets.
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.hires_logo;
      ImageView hiresLogo = ViewBindings.findChildViewById(rootView, id);
      if (hiresLogo == null) {
        break missingId;
      }

      id = R.id.image_qr;
      AdjustableImageView imageQr = ViewBindings.findChildViewById(rootView, id);
      if (imageQr == null) {
        break missingId;
      }

      id = R.id.image_subscription_logo;
      AdjustableImageView imageSubscriptionLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageSubscriptionLogo == null) {
        break missingId;
      }

      id = R.id.image_translation;
      AdjustableImageView imageTranslation = ViewBindings.findChildViewById(rootView, id);
      if (imageTranslation == null) {
        break missingId;
      }

      id = R.id.image_translation_card;
      MaterialCardView imageTranslationCard = ViewBindings.findChildViewById(rootView, id);
      if (imageTranslationCard == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ltext;
      LinearLayout ltext = ViewBindings.findChildViewById(rootView, id);
      if (ltext == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.multicam_logo;
      ImageView multicamLogo = ViewBindings.findChildViewById(rootView, id);
      if (multicamLogo == null) {
        break missingId;
      }

      id = R.id.period;
      AppCompatTextView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.price_s;
      AppCompatTextView priceS = ViewBindings.findChildViewById(rootView, id);
      if (priceS == null) {
        break missingId;
      }

      id = R.id.price_t;
      AppCompatTextView priceT = ViewBindings.findChildViewById(rootView, id);
      if (priceT == null) {
        break missingId;
      }

      id = R.id.product_logo;
      ImageView productLogo = ViewBindings.findChildViewById(rootView, id);
      if (productLogo == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressWheel progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.qr_text;
      AppCompatTextView qrText = ViewBindings.findChildViewById(rootView, id);
      if (qrText == null) {
        break missingId;
      }

      id = R.id.rf;
      AppCompatTextView rf = ViewBindings.findChildViewById(rootView, id);
      if (rf == null) {
        break missingId;
      }

      id = R.id.rf1;
      AppCompatTextView rf1 = ViewBindings.findChildViewById(rootView, id);
      if (rf1 == null) {
        break missingId;
      }

      id = R.id.spb_logo;
      AdjustableImageView spbLogo = ViewBindings.findChildViewById(rootView, id);
      if (spbLogo == null) {
        break missingId;
      }

      id = R.id.spb_text;
      AppCompatTextView spbText = ViewBindings.findChildViewById(rootView, id);
      if (spbText == null) {
        break missingId;
      }

      id = R.id.subscription;
      FrameLayout subscription = ViewBindings.findChildViewById(rootView, id);
      if (subscription == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.text1;
      AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeNow;
      TextView timeNow = ViewBindings.findChildViewById(rootView, id);
      if (timeNow == null) {
        break missingId;
      }

      id = R.id.timePpv;
      TextView timePpv = ViewBindings.findChildViewById(rootView, id);
      if (timePpv == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.translation;
      FrameLayout translation = ViewBindings.findChildViewById(rootView, id);
      if (translation == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The cast to ConstraintLayout is
      // the last check, and it throws ClassCastException if the layout root is another type.
      return new FragmentSpbBinding((ConstraintLayout) rootView, btnClose, btnPay, description,
          descriptionPeriod, guideline2, hiresLogo, imageQr, imageSubscriptionLogo,
          imageTranslation, imageTranslationCard, imageView, ltext, materialCardView, multicamLogo,
          period, priceS, priceT, productLogo, progress, qrText, rf, rf1, spbLogo, spbText,
          subscription, subtitle, text1, time, timeNow, timePpv, title, translation);
    }
    // Turns the integer id into its full resource name in package:type/entry form, ending in
    // id/btnClose when btnClose was the missing view, so the message is readable rather than a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown rather than a partly filled binding returned; a caller that wants to
    // tolerate a missing view must catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
