/*
 * Wraps the content-cards collection layout and gives typed access to its title text view and its
 * horizontal grid, so callers don't look them up by id again. Both inflate overloads go through
 * bind, which resolves each required child by id in a fixed order and throws NullPointerException
 * naming the first id it can't find. The root has to be a LinearLayout, because bind casts it to
 * one.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.vellanix.playersdk.atv.R;

/**
 * Binds the layout player_sdk_layout_content_cards_collection.
 */
public final class PlayerSdkLayoutContentCardsCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView collectionTitle;

  @NonNull
  public final HorizontalGridView contentView;

  private PlayerSdkLayoutContentCardsCollectionBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView collectionTitle, @NonNull HorizontalGridView contentView) {
    this.rootView = rootView;
    this.collectionTitle = collectionTitle;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkLayoutContentCardsCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSdkLayoutContentCardsCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then adding the view by hand keeps the returned root
    // as the layout's own LinearLayout rather than the parent, while the parent still supplies
    // layout params. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.player_sdk_layout_content_cards_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSdkLayoutContentCardsCollectionBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the id that failed, so
    // the single throw below can report it. For example, if content_view is absent, id ends up as
    // R.id.content_view.
    missingId: {
      id = R.id.collection_title;
      AppCompatTextView collectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (collectionTitle == null) {
        break missingId;
      }

      id = R.id.content_view;
      HorizontalGridView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException.
      return new PlayerSdkLayoutContentCardsCollectionBinding((LinearLayout) rootView, collectionTitle, contentView);
    }
    // getResourceName gives the full package:type/entry name, so the message is readable without
    // the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
