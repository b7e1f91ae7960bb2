/*
 * Gives typed access to every view a payment-result layout must contain, so callers use fields
 * instead of repeated ID lookups. Either inflate overload builds the layout and hands its root to
 * bind. bind checks each required ID in a fixed order and calls the private constructor only when
 * all twenty-four views are found. The first absent ID stops the search and raises a
 * NullPointerException naming that resource, so a partial binding is never returned. Once built,
 * the object only holds final references and keeps no other state.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Final and created only through bind, so every instance has all of its fields set to views that
 * were found.
 */
public final class FragmentPaymentResultBinding implements ViewBinding {
  /**
   * Top FrameLayout of the inflated layout, kept private and handed out through getRoot as the
   * ViewBinding contract requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnClose1;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnExit11;

  @NonNull
  public final Button btnExit2;

  @NonNull
  public final Button btnPlay;

  @NonNull
  public final Button btnPlay11;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView description1;

  @NonNull
  public final TextView description2;

  @NonNull
  public final TextView description21;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView header1;

  @NonNull
  public final TextView header3;

  @NonNull
  public final TextView header31;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  /**
   * Typed as AdjustableImageView rather than ImageView, so the layout must declare that class, or
   * a subclass, at this ID; otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final AdjustableImageView imageView4;

  @NonNull
  public final AdjustableImageView imageView41;

  /**
   * The four ConstraintLayout fields are separate containers in one layout and are all bound
   * together; nothing in this class changes which of them is visible.
   */
  @NonNull
  public final ConstraintLayout viewError;

  @NonNull
  public final ConstraintLayout viewOk;

  @NonNull
  public final ConstraintLayout viewSubsOk;

  @NonNull
  public final ConstraintLayout viewSubsOk1;

  /**
   * Private so instances come only from bind after every reference has been checked; the argument
   * order must match the call in bind exactly, since many parameters share a type and a swap would
   * still compile.
   */
  private FragmentPaymentResultBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnClose1, @NonNull Button btnExit, @NonNull Button btnExit11,
      @NonNull Button btnExit2, @NonNull Button btnPlay, @NonNull Button btnPlay11,
      @NonNull Button btnRetry, @NonNull TextView description, @NonNull TextView description1,
      @NonNull TextView description2, @NonNull TextView description21, @NonNull TextView header,
      @NonNull TextView header1, @NonNull TextView header3, @NonNull TextView header31,
      @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull AdjustableImageView imageView4, @NonNull AdjustableImageView imageView41,
      @NonNull ConstraintLayout viewError, @NonNull ConstraintLayout viewOk,
      @NonNull ConstraintLayout viewSubsOk, @NonNull ConstraintLayout viewSubsOk1) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose1 = btnClose1;
    this.btnExit = btnExit;
    this.btnExit11 = btnExit11;
    this.btnExit2 = btnExit2;
    this.btnPlay = btnPlay;
    this.btnPlay11 = btnPlay11;
    this.btnRetry = btnRetry;
    this.description = description;
    this.description1 = description1;
    this.description2 = description2;
    this.description21 = description21;
    this.header = header;
    this.header1 = header1;
    this.header3 = header3;
    this.header31 = header31;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView41 = imageView41;
    this.viewError = viewError;
    this.viewOk = viewOk;
    this.viewSubsOk = viewSubsOk;
    this.viewSubsOk1 = viewSubsOk1;
  }

  /**
   * The view to attach to a container or return as a fragment's content view.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters suited to it; attaching is
    // always refused here and done separately below.
    View root = inflater.inflate(R.layout.fragment_payment_result, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the root stays added to parent even
    // though the call throws.
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentResultBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // Any break leaves this labelled block, skips the return and falls through to the error below,
    // with id still holding the lookup that failed.
    missingId: {
      id = R.id.btnCancel;
      // A null result means no descendant of the root has this ID, which triggers the break.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClose1;
      Button btnClose1 = ViewBindings.findChildViewById(rootView, id);
      if (btnClose1 == null) {
        break missingId;
      }

      id = R.id.btnExit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnExit11;
      Button btnExit11 = ViewBindings.findChildViewById(rootView, id);
      if (btnExit11 == null) {
        break missingId;
      }

      id = R.id.btnExit2;
      Button btnExit2 = ViewBindings.findChildViewById(rootView, id);
      if (btnExit2 == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      Button btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnPlay11;
      Button btnPlay11 = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay11 == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description1;
      TextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.description2;
      TextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.description21;
      TextView description21 = ViewBindings.findChildViewById(rootView, id);
      if (description21 == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header1;
      TextView header1 = ViewBindings.findChildViewById(rootView, id);
      if (header1 == null) {
        break missingId;
      }

      id = R.id.header3;
      TextView header3 = ViewBindings.findChildViewById(rootView, id);
      if (header3 == null) {
        break missingId;
      }

      id = R.id.header31;
      TextView header31 = ViewBindings.findChildViewById(rootView, id);
      if (header31 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      AdjustableImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView41;
      AdjustableImageView imageView41 = ViewBindings.findChildViewById(rootView, id);
      if (imageView41 == null) {
        break missingId;
      }

      id = R.id.view_error;
      ConstraintLayout viewError = ViewBindings.findChildViewById(rootView, id);
      if (viewError == null) {
        break missingId;
      }

      id = R.id.view_ok;
      ConstraintLayout viewOk = ViewBindings.findChildViewById(rootView, id);
      if (viewOk == null) {
        break missingId;
      }

      id = R.id.view_subs_ok;
      ConstraintLayout viewSubsOk = ViewBindings.findChildViewById(rootView, id);
      if (viewSubsOk == null) {
        break missingId;
      }

      id = R.id.view_subs_ok1;
      ConstraintLayout viewSubsOk1 = ViewBindings.findChildViewById(rootView, id);
      if (viewSubsOk1 == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a FrameLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new FragmentPaymentResultBinding((FrameLayout) rootView, btnCancel, btnClose1, btnExit,
          btnExit11, btnExit2, btnPlay, btnPlay11, btnRetry, description, description1, description2,
          description21, header, header1, header3, header31, imageView2, imageView3, imageView4,
          imageView41, viewError, viewOk, viewSubsOk, viewSubsOk1);
    }
    // getResourceName turns the numeric ID into its full resource name; it throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID in lookup order is named; later IDs are never checked. For
    // example, if btnExit and btnRetry are both absent, only btnExit is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
