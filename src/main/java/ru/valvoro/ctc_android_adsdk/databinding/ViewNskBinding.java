/*
 * Binds the nsk_ads_layout RelativeLayout from the view_nsk layout, which is inflated straight
 * into a caller-supplied parent. bind throws a NullPointerException naming the id when the
 * container is absent. Otherwise the binding holds the root and that container.
 */
package ru.valvoro.ctc_android_adsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valvoro.ctc_android_adsdk.R;

public final class ViewNskBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout nskAdsLayout;

  private ViewNskBinding(@NonNull View rootView, @NonNull RelativeLayout nskAdsLayout) {
    this.rootView = rootView;
    this.nskAdsLayout = nskAdsLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNskBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is attached to parent and the returned view is ignored; binding on parent works
    // because the inflated children now sit under it.
    inflater.inflate(R.layout.view_nsk, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.nsk_ads_layout;
      // The lookup searches below root, so the container need not be a direct child.
      RelativeLayout nskAdsLayout = ViewBindings.findChildViewById(rootView, id);
      if (nskAdsLayout == null) {
        break missingId;
      }

      return new ViewNskBinding(rootView, nskAdsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
