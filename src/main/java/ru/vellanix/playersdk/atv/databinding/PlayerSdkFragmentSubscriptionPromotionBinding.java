/*
 * Holds typed references to every view of the subscription promotion layout, so callers reach each
 * one as a field instead of looking it up by id. inflate builds the tree and passes its root to
 * bind, and bind can also be called on a tree inflated elsewhere. bind looks up twenty views under
 * the root in a fixed order and stops at the first one that is absent, throwing with that view's
 * resource name. A binding object therefore exists only when every view was found, and its final
 * fields tie it to one inflated tree.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.vellanix.playersdk.atv.R;

public final class PlayerSdkFragmentSubscriptionPromotionBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns; it is the view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * adv1 through adv7 form seven title and description text pairs, each found by its own id, and
   * none of them is optional.
   */
  @NonNull
  public final AppCompatTextView adv1Descr;

  @NonNull
  public final AppCompatTextView adv1Title;

  @NonNull
  public final AppCompatTextView adv2Descr;

  @NonNull
  public final AppCompatTextView adv2Title;

  @NonNull
  public final AppCompatTextView adv3Descr;

  @NonNull
  public final AppCompatTextView adv3Title;

  @NonNull
  public final AppCompatTextView adv4Descr;

  @NonNull
  public final AppCompatTextView adv4Title;

  @NonNull
  public final AppCompatTextView adv5Descr;

  @NonNull
  public final AppCompatTextView adv5Title;

  @NonNull
  public final AppCompatTextView adv6Descr;

  @NonNull
  public final AppCompatTextView adv6Title;

  @NonNull
  public final AppCompatTextView adv7Descr;

  @NonNull
  public final AppCompatTextView adv7Title;

  @NonNull
  public final AppCompatTextView blockTitle;

  @NonNull
  public final AppCompatButton continueWatchingButton;

  /**
   * A nested ConstraintLayout found by id beneath the root, so it is a different view from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout promoBlock;

  /**
   * A Space draws nothing, yet it is held like any other view and must be present for bind to
   * succeed.
   */
  @NonNull
  public final Space promoBlockCenter;

  @NonNull
  public final AppCompatButton subscriptionButton;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Private, so a binding can only come from bind, which has already checked that no argument is
   * null; the constructor only stores the references.
   */
  private PlayerSdkFragmentSubscriptionPromotionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView adv1Descr, @NonNull AppCompatTextView adv1Title,
      @NonNull AppCompatTextView adv2Descr, @NonNull AppCompatTextView adv2Title,
      @NonNull AppCompatTextView adv3Descr, @NonNull AppCompatTextView adv3Title,
      @NonNull AppCompatTextView adv4Descr, @NonNull AppCompatTextView adv4Title,
      @NonNull AppCompatTextView adv5Descr, @NonNull AppCompatTextView adv5Title,
      @NonNull AppCompatTextView adv6Descr, @NonNull AppCompatTextView adv6Title,
      @NonNull AppCompatTextView adv7Descr, @NonNull AppCompatTextView adv7Title,
      @NonNull AppCompatTextView blockTitle, @NonNull AppCompatButton continueWatchingButton,
      @NonNull ConstraintLayout promoBlock, @NonNull Space promoBlockCenter,
      @NonNull AppCompatButton subscriptionButton, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.adv1Descr = adv1Descr;
    this.adv1Title = adv1Title;
    this.adv2Descr = adv2Descr;
    this.adv2Title = adv2Title;
    this.adv3Descr = adv3Descr;
    this.adv3Title = adv3Title;
    this.adv4Descr = adv4Descr;
    this.adv4Title = adv4Title;
    this.adv5Descr = adv5Descr;
    this.adv5Title = adv5Title;
    this.adv6Descr = adv6Descr;
    this.adv6Title = adv6Title;
    this.adv7Descr = adv7Descr;
    this.adv7Title = adv7Title;
    this.blockTitle = blockTitle;
    this.continueWatchingButton = continueWatchingButton;
    this.promoBlock = promoBlock;
    this.promoBlockCenter = promoBlockCenter;
    this.subscriptionButton = subscriptionButton;
    this.title = title;
  }

  /**
   * Returns the same root instance on every call: the freshly inflated view when the binding came
   * from inflate, or the view that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static PlayerSdkFragmentSubscriptionPromotionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it.
   */
  @NonNull
  public static PlayerSdkFragmentSubscriptionPromotionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than parent, while parent still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.player_sdk_fragment_subscription_promotion, parent, false);
    // Attaching afterwards with addView keeps root as the view handed to bind, which casts it to
    // ConstraintLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all twenty ids, but rootView itself must be a
   * ConstraintLayout or the cast on success throws ClassCastException.
   */
  @NonNull
  public static PlayerSdkFragmentSubscriptionPromotionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error.
    int id;
    missingId: {
      // id is written before each lookup so that after a break it names exactly the view not
      // found; because checks run in this order, a tree missing both adv3_title and title reports
      // adv3_title.
      id = R.id.adv1_descr;
      AppCompatTextView adv1Descr = ViewBindings.findChildViewById(rootView, id);
      if (adv1Descr == null) {
        break missingId;
      }

      id = R.id.adv1_title;
      AppCompatTextView adv1Title = ViewBindings.findChildViewById(rootView, id);
      if (adv1Title == null) {
        break missingId;
      }

      id = R.id.adv2_descr;
      AppCompatTextView adv2Descr = ViewBindings.findChildViewById(rootView, id);
      if (adv2Descr == null) {
        break missingId;
      }

      id = R.id.adv2_title;
      AppCompatTextView adv2Title = ViewBindings.findChildViewById(rootView, id);
      if (adv2Title == null) {
        break missingId;
      }

      id = R.id.adv3_descr;
      AppCompatTextView adv3Descr = ViewBindings.findChildViewById(rootView, id);
      if (adv3Descr == null) {
        break missingId;
      }

      id = R.id.adv3_title;
      AppCompatTextView adv3Title = ViewBindings.findChildViewById(rootView, id);
      if (adv3Title == null) {
        break missingId;
      }

      id = R.id.adv4_descr;
      AppCompatTextView adv4Descr = ViewBindings.findChildViewById(rootView, id);
      if (adv4Descr == null) {
        break missingId;
      }

      id = R.id.adv4_title;
      AppCompatTextView adv4Title = ViewBindings.findChildViewById(rootView, id);
      if (adv4Title == null) {
        break missingId;
      }

      id = R.id.adv5_descr;
      AppCompatTextView adv5Descr = ViewBindings.findChildViewById(rootView, id);
      if (adv5Descr == null) {
        break missingId;
      }

      id = R.id.adv5_title;
      AppCompatTextView adv5Title = ViewBindings.findChildViewById(rootView, id);
      if (adv5Title == null) {
        break missingId;
      }

      id = R.id.adv6_descr;
      AppCompatTextView adv6Descr = ViewBindings.findChildViewById(rootView, id);
      if (adv6Descr == null) {
        break missingId;
      }

      id = R.id.adv6_title;
      AppCompatTextView adv6Title = ViewBindings.findChildViewById(rootView, id);
      if (adv6Title == null) {
        break missingId;
      }

      id = R.id.adv7_descr;
      AppCompatTextView adv7Descr = ViewBindings.findChildViewById(rootView, id);
      if (adv7Descr == null) {
        break missingId;
      }

      id = R.id.adv7_title;
      AppCompatTextView adv7Title = ViewBindings.findChildViewById(rootView, id);
      if (adv7Title == null) {
        break missingId;
      }

      id = R.id.block_title;
      AppCompatTextView blockTitle = ViewBindings.findChildViewById(rootView, id);
      if (blockTitle == null) {
        break missingId;
      }

      id = R.id.continue_watching_button;
      AppCompatButton continueWatchingButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWatchingButton == null) {
        break missingId;
      }

      id = R.id.promo_block;
      ConstraintLayout promoBlock = ViewBindings.findChildViewById(rootView, id);
      if (promoBlock == null) {
        break missingId;
      }

      id = R.id.promo_block_center;
      Space promoBlockCenter = ViewBindings.findChildViewById(rootView, id);
      if (promoBlockCenter == null) {
        break missingId;
      }

      id = R.id.subscription_button;
      AppCompatButton subscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionButton == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned views, and the cast of rootView happens only
      // here.
      return new PlayerSdkFragmentSubscriptionPromotionBinding((ConstraintLayout) rootView,
          adv1Descr, adv1Title, adv2Descr, adv2Title, adv3Descr, adv3Title, adv4Descr, adv4Title,
          adv5Descr, adv5Title, adv6Descr, adv6Title, adv7Descr, adv7Title, blockTitle,
          continueWatchingButton, promoBlock, promoBlockCenter, subscriptionButton, title);
    }
    // getResourceName gives the full package:type/entry name, for example one ending in
    // id/promo_block.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
