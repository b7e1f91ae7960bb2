/*
 * Binds the two required views of view_yandex_instream_v: a media3 PlayerView and the Yandex
 * InstreamAdView. inflate attaches the layout to the given parent and binds against it. bind
 * checks the player first and the ad view second, so when both are missing the error names
 * exo_player_view. Both fields are non-null in any binding that is returned.
 */
package ru.valvoro.ctc_android_adsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yandex.mobile.ads.instream.player.ad.InstreamAdView;

import ru.valvoro.ctc_android_adsdk.R;

public final class ViewYandexInstreamVBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PlayerView exoPlayerView;

  @NonNull
  public final InstreamAdView instreamAdView;

  private ViewYandexInstreamVBinding(@NonNull View rootView, @NonNull PlayerView exoPlayerView,
      @NonNull InstreamAdView instreamAdView) {
    this.rootView = rootView;
    this.exoPlayerView = exoPlayerView;
    this.instreamAdView = instreamAdView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewYandexInstreamVBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without this check a null parent would inflate a detached view, and bind would then fail on
    // null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_yandex_instream_v, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewYandexInstreamVBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Assigned before each lookup so that the failure message reports the id that was actually
      // missing.
      id = R.id.exo_player_view;
      PlayerView exoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerView == null) {
        break missingId;
      }

      id = R.id.instream_ad_view;
      InstreamAdView instreamAdView = ViewBindings.findChildViewById(rootView, id);
      if (instreamAdView == null) {
        break missingId;
      }

      return new ViewYandexInstreamVBinding(rootView, exoPlayerView, instreamAdView);
    }
    // For example, a missing ad view gives Missing required view with ID: followed by the package
    // name and id/instream_ad_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
