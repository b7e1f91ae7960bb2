/*
 * Binds the older payment-stub layout, rooted at a ConstraintLayout, to typed fields for its
 * images, step texts, step images, title and description. Either inflate overload passes the root
 * to bind. bind looks up each child ID in turn and builds the object only when all are present,
 * and the first missing ID ends the search with a NullPointerException naming it. The root is
 * reachable twice, through getRoot and through the main field.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPaymentStubOldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView download;

  @NonNull
  public final ImageView imgApp;

  @NonNull
  public final ImageView imgApp3;

  /**
   * Holds the same object as rootView; bind assigns it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView step1;

  @NonNull
  public final TextView step1D;

  @NonNull
  public final ImageView step1Img;

  @NonNull
  public final TextView step2;

  @NonNull
  public final TextView step2D;

  @NonNull
  public final ImageView step2Img;

  @NonNull
  public final TextView step3;

  @NonNull
  public final TextView step3D;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private so only bind creates instances; arguments must follow the field order used in bind's
   * call, since most share TextView or ImageView types.
   */
  private FragmentPaymentStubOldBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView download, @NonNull ImageView imgApp, @NonNull ImageView imgApp3,
      @NonNull ConstraintLayout main, @NonNull TextView step1, @NonNull TextView step1D,
      @NonNull ImageView step1Img, @NonNull TextView step2, @NonNull TextView step2D,
      @NonNull ImageView step2Img, @NonNull TextView step3, @NonNull TextView step3D,
      @NonNull TextView txtDescription, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.download = download;
    this.imgApp = imgApp;
    this.imgApp3 = imgApp3;
    this.main = main;
    this.step1 = step1;
    this.step1D = step1D;
    this.step1Img = step1Img;
    this.step2 = step2;
    this.step2D = step2D;
    this.step2Img = step2Img;
    this.step3 = step3;
    this.step3D = step3D;
    this.txtDescription = txtDescription;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentStubOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentStubOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; with attachToParent true it must be non-null,
    // and the root is added before bind runs, so it stays attached even if bind throws.
    View root = inflater.inflate(R.layout.fragment_payment_stub_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentStubOldBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // Any break skips the return below and leaves id set to the lookup that failed.
    missingId: {
      id = R.id.download;
      ImageView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.img_app;
      ImageView imgApp = ViewBindings.findChildViewById(rootView, id);
      if (imgApp == null) {
        break missingId;
      }

      id = R.id.img_app_3;
      ImageView imgApp3 = ViewBindings.findChildViewById(rootView, id);
      if (imgApp3 == null) {
        break missingId;
      }

      // main is the root itself: ViewBindings.findChildViewById searches only the root's children
      // and their descendants, so looking up the root's own ID would return null. The cast throws
      // ClassCastException if the top element is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // Lookups continue in field order after the cast, so a missing step1 is reported only once
      // download and both app images have been found.
      id = R.id.step1;
      TextView step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }

      id = R.id.step1_d;
      TextView step1D = ViewBindings.findChildViewById(rootView, id);
      if (step1D == null) {
        break missingId;
      }

      id = R.id.step1_img;
      ImageView step1Img = ViewBindings.findChildViewById(rootView, id);
      if (step1Img == null) {
        break missingId;
      }

      id = R.id.step2;
      TextView step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }

      id = R.id.step2_d;
      TextView step2D = ViewBindings.findChildViewById(rootView, id);
      if (step2D == null) {
        break missingId;
      }

      id = R.id.step2_img;
      ImageView step2Img = ViewBindings.findChildViewById(rootView, id);
      if (step2Img == null) {
        break missingId;
      }

      id = R.id.step3;
      TextView step3 = ViewBindings.findChildViewById(rootView, id);
      if (step3 == null) {
        break missingId;
      }

      id = R.id.step3_d;
      TextView step3D = ViewBindings.findChildViewById(rootView, id);
      if (step3D == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // rootView and main receive the same object, so both fields point to the root.
      return new FragmentPaymentStubOldBinding((ConstraintLayout) rootView, download, imgApp,
          imgApp3, main, step1, step1D, step1Img, step2, step2D, step2Img, step3, step3D,
          txtDescription, txtTitle);
    }
    // Only the first missing ID is named; getResourceName throws Resources.NotFoundException if
    // the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
