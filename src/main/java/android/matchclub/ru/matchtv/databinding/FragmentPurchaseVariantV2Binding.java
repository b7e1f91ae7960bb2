/*
 * Gives typed access to every child view of the purchase-variant layout, so callers use fields
 * instead of looking views up by id. Both inflate overloads inflate the layout resource and pass
 * its root to bind. bind finds each required child by id in a fixed order, then either builds the
 * binding with all of them or throws an exception naming the first id it could not find. The
 * fields are final, so a binding's view references never change, and getRoot hands out the root
 * ConstraintLayout for a fragment or parent to display.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Implementing ViewBinding lets generic fragment or adapter code get the root through getRoot
 * without knowing this layout's children. Once bind returns, every public field holds a view found
 * under that root.
 */
public final class FragmentPurchaseVariantV2Binding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot; bind casts the view it was given to
   * ConstraintLayout, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * channel1 to channel8 are all AdjustableImageView and are looked up in numeric order in bind,
   * so a missing channel3 is reported before any later view is checked.
   */
  @NonNull
  public final AdjustableImageView channel1;

  @NonNull
  public final AdjustableImageView channel2;

  @NonNull
  public final AdjustableImageView channel3;

  @NonNull
  public final AdjustableImageView channel4;

  @NonNull
  public final AdjustableImageView channel5;

  @NonNull
  public final AdjustableImageView channel6;

  @NonNull
  public final AdjustableImageView channel7;

  @NonNull
  public final AdjustableImageView channel8;

  /**
   * Bound from the XML id channel_container; ids with underscores map to camel-case fields here,
   * and the same holds for event_container, options_container, product_logo, rv_grid and
   * text_more.
   */
  @NonNull
  public final MaterialCardView channelContainer;

  @NonNull
  public final MaterialCardView eventContainer;

  /**
   * flag1 to flag5 are ShapeableImageView, while flag5555 below is AdjustableImageView; if the
   * layout changes a view's class, the matching field type here must change too, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeableImageView flag1;

  @NonNull
  public final ShapeableImageView flag2;

  @NonNull
  public final ShapeableImageView flag3;

  @NonNull
  public final ShapeableImageView flag4;

  @NonNull
  public final ShapeableImageView flag5;

  /**
   * Typed AdjustableImageView, unlike flag1 to flag5; bind looks it up right after flag5.
   */
  @NonNull
  public final AdjustableImageView flag5555;

  /**
   * option1 to option6 are image views looked up in numeric order, before optioninfo and the six
   * optiontext fields.
   */
  @NonNull
  public final AdjustableImageView option1;

  @NonNull
  public final AdjustableImageView option2;

  @NonNull
  public final AdjustableImageView option3;

  @NonNull
  public final AdjustableImageView option4;

  @NonNull
  public final AdjustableImageView option5;

  @NonNull
  public final AdjustableImageView option6;

  /**
   * Lower-case because the layout id is optioninfo with no separator; the optiontext fields follow
   * the same pattern.
   */
  @NonNull
  public final TextView optioninfo;

  @NonNull
  public final MaterialCardView optionsContainer;

  @NonNull
  public final TextView optiontext1;

  @NonNull
  public final TextView optiontext2;

  @NonNull
  public final TextView optiontext3;

  @NonNull
  public final TextView optiontext4;

  @NonNull
  public final TextView optiontext5;

  @NonNull
  public final TextView optiontext6;

  @NonNull
  public final AdjustableImageView productLogo;

  /**
   * ProgressWheel comes from the materialishprogress library, not from the Android framework or
   * Material components.
   */
  @NonNull
  public final ProgressWheel progress;

  /**
   * Typed FrameLayout, not a list widget, so code using this field gets the FrameLayout methods
   * only; id rv_grid.
   */
  @NonNull
  public final FrameLayout rvGrid;

  /**
   * Only text1, text2, text6 and textMore are bound; the layout has no required text3 to text5.
   */
  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text6;

  @NonNull
  public final TextView textMore;

  /**
   * The twenty tournament fields use two digits: the first runs 1 to 5, the second 1 to 4. bind
   * looks them up in that order, 11 through 14, then 21 through 24, up to 54.
   */
  @NonNull
  public final AdjustableImageView tournament11;

  @NonNull
  public final AdjustableImageView tournament12;

  @NonNull
  public final AdjustableImageView tournament13;

  @NonNull
  public final AdjustableImageView tournament14;

  @NonNull
  public final AdjustableImageView tournament21;

  @NonNull
  public final AdjustableImageView tournament22;

  @NonNull
  public final AdjustableImageView tournament23;

  @NonNull
  public final AdjustableImageView tournament24;

  @NonNull
  public final AdjustableImageView tournament31;

  @NonNull
  public final AdjustableImageView tournament32;

  @NonNull
  public final AdjustableImageView tournament33;

  @NonNull
  public final AdjustableImageView tournament34;

  @NonNull
  public final AdjustableImageView tournament41;

  @NonNull
  public final AdjustableImageView tournament42;

  @NonNull
  public final AdjustableImageView tournament43;

  @NonNull
  public final AdjustableImageView tournament44;

  @NonNull
  public final AdjustableImageView tournament51;

  @NonNull
  public final AdjustableImageView tournament52;

  @NonNull
  public final AdjustableImageView tournament53;

  @NonNull
  public final AdjustableImageView tournament54;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter.
   * Many neighbouring parameters share a type, so a swapped argument would still compile; the
   * order here must match the call in bind.
   */
  private FragmentPurchaseVariantV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AdjustableImageView channel1, @NonNull AdjustableImageView channel2,
      @NonNull AdjustableImageView channel3, @NonNull AdjustableImageView channel4,
      @NonNull AdjustableImageView channel5, @NonNull AdjustableImageView channel6,
      @NonNull AdjustableImageView channel7, @NonNull AdjustableImageView channel8,
      @NonNull MaterialCardView channelContainer, @NonNull MaterialCardView eventContainer,
      @NonNull ShapeableImageView flag1, @NonNull ShapeableImageView flag2,
      @NonNull ShapeableImageView flag3, @NonNull ShapeableImageView flag4,
      @NonNull ShapeableImageView flag5, @NonNull AdjustableImageView flag5555,
      @NonNull AdjustableImageView option1, @NonNull AdjustableImageView option2,
      @NonNull AdjustableImageView option3, @NonNull AdjustableImageView option4,
      @NonNull AdjustableImageView option5, @NonNull AdjustableImageView option6,
      @NonNull TextView optioninfo, @NonNull MaterialCardView optionsContainer,
      @NonNull TextView optiontext1, @NonNull TextView optiontext2, @NonNull TextView optiontext3,
      @NonNull TextView optiontext4, @NonNull TextView optiontext5, @NonNull TextView optiontext6,
      @NonNull AdjustableImageView productLogo, @NonNull ProgressWheel progress,
      @NonNull FrameLayout rvGrid, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text6, @NonNull TextView textMore,
      @NonNull AdjustableImageView tournament11, @NonNull AdjustableImageView tournament12,
      @NonNull AdjustableImageView tournament13, @NonNull AdjustableImageView tournament14,
      @NonNull AdjustableImageView tournament21, @NonNull AdjustableImageView tournament22,
      @NonNull AdjustableImageView tournament23, @NonNull AdjustableImageView tournament24,
      @NonNull AdjustableImageView tournament31, @NonNull AdjustableImageView tournament32,
      @NonNull AdjustableImageView tournament33, @NonNull AdjustableImageView tournament34,
      @NonNull AdjustableImageView tournament41, @NonNull AdjustableImageView tournament42,
      @NonNull AdjustableImageView tournament43, @NonNull AdjustableImageView tournament44,
      @NonNull AdjustableImageView tournament51, @NonNull AdjustableImageView tournament52,
      @NonNull AdjustableImageView tournament53, @NonNull AdjustableImageView tournament54) {
    // Plain assignments with no checks, because bind has already rejected any null lookup before
    // calling this constructor.
    this.rootView = rootView;
    this.channel1 = channel1;
    this.channel2 = channel2;
    this.channel3 = channel3;
    this.channel4 = channel4;
    this.channel5 = channel5;
    this.channel6 = channel6;
    this.channel7 = channel7;
    this.channel8 = channel8;
    this.channelContainer = channelContainer;
    this.eventContainer = eventContainer;
    this.flag1 = flag1;
    this.flag2 = flag2;
    this.flag3 = flag3;
    this.flag4 = flag4;
    this.flag5 = flag5;
    this.flag5555 = flag5555;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
    this.option4 = option4;
    this.option5 = option5;
    this.option6 = option6;
    this.optioninfo = optioninfo;
    this.optionsContainer = optionsContainer;
    this.optiontext1 = optiontext1;
    this.optiontext2 = optiontext2;
    this.optiontext3 = optiontext3;
    this.optiontext4 = optiontext4;
    this.optiontext5 = optiontext5;
    this.optiontext6 = optiontext6;
    this.productLogo = productLogo;
    this.progress = progress;
    this.rvGrid = rvGrid;
    this.text1 = text1;
    this.text2 = text2;
    this.text6 = text6;
    this.textMore = textMore;
    this.tournament11 = tournament11;
    this.tournament12 = tournament12;
    this.tournament13 = tournament13;
    this.tournament14 = tournament14;
    this.tournament21 = tournament21;
    this.tournament22 = tournament22;
    this.tournament23 = tournament23;
    this.tournament24 = tournament24;
    this.tournament31 = tournament31;
    this.tournament32 = tournament32;
    this.tournament33 = tournament33;
    this.tournament34 = tournament34;
    this.tournament41 = tournament41;
    this.tournament42 = tournament42;
    this.tournament43 = tournament43;
    this.tournament44 = tournament44;
    this.tournament51 = tournament51;
    this.tournament52 = tournament52;
    this.tournament53 = tournament53;
    this.tournament54 = tournament54;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received and cast.
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is neither attached nor given layout params from a
   * parent; the caller must add it to a container itself.
   */
  @NonNull
  public static FragmentPurchaseVariantV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added to parent, and the returned binding still
   * refers to the layout's own views.
   */
  @NonNull
  public static FragmentPurchaseVariantV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested. With true, LayoutInflater
    // would return parent instead of the layout root, and bind would then search and cast the
    // wrong view. Passing parent still lets the root's layout_ attributes be read against it.
    View root = inflater.inflate(R.layout.fragment_purchase_variant_v2, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView, after
    // inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    // Hands the inflated root to bind, so both inflate paths run the same lookups and fail the
    // same way on a missing view.
    return bind(root);
  }

  /**
   * Can be called on a view that is already inflated, for example a fragment's existing view. It
   * returns a full binding or throws; it never returns a partial or null one.
   */
  @NonNull
  public static FragmentPurchaseVariantV2Binding bind(@NonNull View rootView) {
    // Required child views are looked up in order; the first missing one leaves the block.
    int id;
    // The block exits normally only through the return at the end, so reaching the code after it
    // means a lookup failed. id is set before each lookup, so at that point it holds the id that
    // came back null.
    missingId: {
      // findChildViewById searches the views under rootView. It returns null when no view has the
      // id. If a view with the id has another class, the assignment throws ClassCastException
      // instead of taking the missing-id path.
      id = R.id.channel1;
      AdjustableImageView channel1 = ViewBindings.findChildViewById(rootView, id);
      if (channel1 == null) {
        break missingId;
      }

      id = R.id.channel2;
      AdjustableImageView channel2 = ViewBindings.findChildViewById(rootView, id);
      if (channel2 == null) {
        break missingId;
      }

      id = R.id.channel3;
      AdjustableImageView channel3 = ViewBindings.findChildViewById(rootView, id);
      if (channel3 == null) {
        break missingId;
      }

      id = R.id.channel4;
      AdjustableImageView channel4 = ViewBindings.findChildViewById(rootView, id);
      if (channel4 == null) {
        break missingId;
      }

      id = R.id.channel5;
      AdjustableImageView channel5 = ViewBindings.findChildViewById(rootView, id);
      if (channel5 == null) {
        break missingId;
      }

      id = R.id.channel6;
      AdjustableImageView channel6 = ViewBindings.findChildViewById(rootView, id);
      if (channel6 == null) {
        break missingId;
      }

      id = R.id.channel7;
      AdjustableImageView channel7 = ViewBindings.findChildViewById(rootView, id);
      if (channel7 == null) {
        break missingId;
      }

      id = R.id.channel8;
      AdjustableImageView channel8 = ViewBindings.findChildViewById(rootView, id);
      if (channel8 == null) {
        break missingId;
      }

      // The two card containers are checked after all eight channel images, so a missing channel
      // image is reported first even when a container is also missing.
      id = R.id.channel_container;
      MaterialCardView channelContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelContainer == null) {
        break missingId;
      }

      id = R.id.event_container;
      MaterialCardView eventContainer = ViewBindings.findChildViewById(rootView, id);
      if (eventContainer == null) {
        break missingId;
      }

      // Example: if the layout has no flag3, channel1 to flag2 are found, this chain breaks with
      // id equal to R.id.flag3, and the exception names flag3. Later views such as option1 are
      // never searched.
      id = R.id.flag1;
      ShapeableImageView flag1 = ViewBindings.findChildViewById(rootView, id);
      if (flag1 == null) {
        break missingId;
      }

      id = R.id.flag2;
      ShapeableImageView flag2 = ViewBindings.findChildViewById(rootView, id);
      if (flag2 == null) {
        break missingId;
      }

      id = R.id.flag3;
      ShapeableImageView flag3 = ViewBindings.findChildViewById(rootView, id);
      if (flag3 == null) {
        break missingId;
      }

      id = R.id.flag4;
      ShapeableImageView flag4 = ViewBindings.findChildViewById(rootView, id);
      if (flag4 == null) {
        break missingId;
      }

      id = R.id.flag5;
      ShapeableImageView flag5 = ViewBindings.findChildViewById(rootView, id);
      if (flag5 == null) {
        break missingId;
      }

      // Looked up right after flag5 and before option1, matching the constructor's parameter
      // order.
      id = R.id.flag5555;
      AdjustableImageView flag5555 = ViewBindings.findChildViewById(rootView, id);
      if (flag5555 == null) {
        break missingId;
      }

      id = R.id.option1;
      AdjustableImageView option1 = ViewBindings.findChildViewById(rootView, id);
      if (option1 == null) {
        break missingId;
      }

      id = R.id.option2;
      AdjustableImageView option2 = ViewBindings.findChildViewById(rootView, id);
      if (option2 == null) {
        break missingId;
      }

      id = R.id.option3;
      AdjustableImageView option3 = ViewBindings.findChildViewById(rootView, id);
      if (option3 == null) {
        break missingId;
      }

      id = R.id.option4;
      AdjustableImageView option4 = ViewBindings.findChildViewById(rootView, id);
      if (option4 == null) {
        break missingId;
      }

      id = R.id.option5;
      AdjustableImageView option5 = ViewBindings.findChildViewById(rootView, id);
      if (option5 == null) {
        break missingId;
      }

      id = R.id.option6;
      AdjustableImageView option6 = ViewBindings.findChildViewById(rootView, id);
      if (option6 == null) {
        break missingId;
      }

      // A single TextView between the option images and options_container; it has no number and no
      // matching image.
      id = R.id.optioninfo;
      TextView optioninfo = ViewBindings.findChildViewById(rootView, id);
      if (optioninfo == null) {
        break missingId;
      }

      id = R.id.options_container;
      MaterialCardView optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.optiontext1;
      TextView optiontext1 = ViewBindings.findChildViewById(rootView, id);
      if (optiontext1 == null) {
        break missingId;
      }

      id = R.id.optiontext2;
      TextView optiontext2 = ViewBindings.findChildViewById(rootView, id);
      if (optiontext2 == null) {
        break missingId;
      }

      id = R.id.optiontext3;
      TextView optiontext3 = ViewBindings.findChildViewById(rootView, id);
      if (optiontext3 == null) {
        break missingId;
      }

      id = R.id.optiontext4;
      TextView optiontext4 = ViewBindings.findChildViewById(rootView, id);
      if (optiontext4 == null) {
        break missingId;
      }

      id = R.id.optiontext5;
      TextView optiontext5 = ViewBindings.findChildViewById(rootView, id);
      if (optiontext5 == null) {
        break missingId;
      }

      id = R.id.optiontext6;
      TextView optiontext6 = ViewBindings.findChildViewById(rootView, id);
      if (optiontext6 == null) {
        break missingId;
      }

      id = R.id.product_logo;
      AdjustableImageView productLogo = ViewBindings.findChildViewById(rootView, id);
      if (productLogo == null) {
        break missingId;
      }

      // The generic lookup infers ProgressWheel from this variable's type, so a view with this id
      // of another class fails on assignment.
      id = R.id.progress;
      ProgressWheel progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Assigned to a FrameLayout variable, so the view with id rv_grid must be a FrameLayout or a
      // subclass of it.
      id = R.id.rv_grid;
      FrameLayout rvGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvGrid == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text6;
      TextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      // Last of the text views; after it come only the twenty tournament images.
      id = R.id.text_more;
      TextView textMore = ViewBindings.findChildViewById(rootView, id);
      if (textMore == null) {
        break missingId;
      }

      // The tournament lookups run row by row, first digit outer and second digit inner, so with
      // several missing the lowest such as tournament12 is reported before tournament21.
      id = R.id.tournament11;
      AdjustableImageView tournament11 = ViewBindings.findChildViewById(rootView, id);
      if (tournament11 == null) {
        break missingId;
      }

      id = R.id.tournament12;
      AdjustableImageView tournament12 = ViewBindings.findChildViewById(rootView, id);
      if (tournament12 == null) {
        break missingId;
      }

      id = R.id.tournament13;
      AdjustableImageView tournament13 = ViewBindings.findChildViewById(rootView, id);
      if (tournament13 == null) {
        break missingId;
      }

      id = R.id.tournament14;
      AdjustableImageView tournament14 = ViewBindings.findChildViewById(rootView, id);
      if (tournament14 == null) {
        break missingId;
      }

      id = R.id.tournament21;
      AdjustableImageView tournament21 = ViewBindings.findChildViewById(rootView, id);
      if (tournament21 == null) {
        break missingId;
      }

      id = R.id.tournament22;
      AdjustableImageView tournament22 = ViewBindings.findChildViewById(rootView, id);
      if (tournament22 == null) {
        break missingId;
      }

      id = R.id.tournament23;
      AdjustableImageView tournament23 = ViewBindings.findChildViewById(rootView, id);
      if (tournament23 == null) {
        break missingId;
      }

      id = R.id.tournament24;
      AdjustableImageView tournament24 = ViewBindings.findChildViewById(rootView, id);
      if (tournament24 == null) {
        break missingId;
      }

      id = R.id.tournament31;
      AdjustableImageView tournament31 = ViewBindings.findChildViewById(rootView, id);
      if (tournament31 == null) {
        break missingId;
      }

      id = R.id.tournament32;
      AdjustableImageView tournament32 = ViewBindings.findChildViewById(rootView, id);
      if (tournament32 == null) {
        break missingId;
      }

      id = R.id.tournament33;
      AdjustableImageView tournament33 = ViewBindings.findChildViewById(rootView, id);
      if (tournament33 == null) {
        break missingId;
      }

      id = R.id.tournament34;
      AdjustableImageView tournament34 = ViewBindings.findChildViewById(rootView, id);
      if (tournament34 == null) {
        break missingId;
      }

      id = R.id.tournament41;
      AdjustableImageView tournament41 = ViewBindings.findChildViewById(rootView, id);
      if (tournament41 == null) {
        break missingId;
      }

      id = R.id.tournament42;
      AdjustableImageView tournament42 = ViewBindings.findChildViewById(rootView, id);
      if (tournament42 == null) {
        break missingId;
      }

      id = R.id.tournament43;
      AdjustableImageView tournament43 = ViewBindings.findChildViewById(rootView, id);
      if (tournament43 == null) {
        break missingId;
      }

      id = R.id.tournament44;
      AdjustableImageView tournament44 = ViewBindings.findChildViewById(rootView, id);
      if (tournament44 == null) {
        break missingId;
      }

      id = R.id.tournament51;
      AdjustableImageView tournament51 = ViewBindings.findChildViewById(rootView, id);
      if (tournament51 == null) {
        break missingId;
      }

      id = R.id.tournament52;
      AdjustableImageView tournament52 = ViewBindings.findChildViewById(rootView, id);
      if (tournament52 == null) {
        break missingId;
      }

      id = R.id.tournament53;
      AdjustableImageView tournament53 = ViewBindings.findChildViewById(rootView, id);
      if (tournament53 == null) {
        break missingId;
      }

      // The final lookup; if it succeeds, every required view has been found and the constructor
      // call below cannot receive a null.
      id = R.id.tournament54;
      AdjustableImageView tournament54 = ViewBindings.findChildViewById(rootView, id);
      if (tournament54 == null) {
        break missingId;
      }

      // rootView is cast only here, after all lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message. The
      // arguments follow the constructor's exact order.
      return new FragmentPurchaseVariantV2Binding((ConstraintLayout) rootView, channel1, channel2,
          channel3, channel4, channel5, channel6, channel7, channel8, channelContainer,
          eventContainer, flag1, flag2, flag3, flag4, flag5, flag5555, option1, option2, option3,
          option4, option5, option6, optioninfo, optionsContainer, optiontext1, optiontext2,
          optiontext3, optiontext4, optiontext5, optiontext6, productLogo, progress, rvGrid, text1,
          text2, text6, textMore, tournament11, tournament12, tournament13, tournament14,
          tournament21, tournament22, tournament23, tournament24, tournament31, tournament32,
          tournament33, tournament34, tournament41, tournament42, tournament43, tournament44,
          tournament51, tournament52, tournament53, tournament54);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable view name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, keeps the guarantee that callers never get a
    // binding with an unset view field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
