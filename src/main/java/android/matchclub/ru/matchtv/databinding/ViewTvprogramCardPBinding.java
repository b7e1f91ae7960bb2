/*
 * Binds the view_tvprogram_card_p layout to six typed children under a LinearLayout root, the same
 * children as the view_tvprogram_card binding except price. inflate produces the tree and calls
 * bind. bind resolves every child by id in a fixed order and builds an instance only when all are
 * found, otherwise throwing a NullPointerException that names the missing id.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewTvprogramCardPBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView channel;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayout infoField;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final ImageView play;

  @NonNull
  public final TextView timeText;

  /**
   * Private so that every instance passes through the null checks in bind.
   */
  private ViewTvprogramCardPBinding(@NonNull LinearLayout rootView, @NonNull TextView channel,
      @NonNull TextView descriptionText, @NonNull LinearLayout infoField,
      @NonNull ImageView mainImage, @NonNull ImageView play, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.channel = channel;
    this.descriptionText = descriptionText;
    this.infoField = infoField;
    this.mainImage = mainImage;
    this.play = play;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTvprogramCardPBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, attachToParent must stay false, which this overload guarantees.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTvprogramCardPBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_tvprogram_card_p, parent, false);
    // Attaching happens after inflation and before bind, so when attachToParent is true the
    // returned binding's root is already a child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTvprogramCardPBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Leaving this labeled block by its end happens only via break; a successful binding returns
    // from inside it.
    missingId: {
      id = R.id.channel;
      TextView channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.info_field;
      LinearLayout infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The cast needs rootView to be a LinearLayout; another root class throws ClassCastException
      // even after all six lookups succeed.
      return new ViewTvprogramCardPBinding((LinearLayout) rootView, channel, descriptionText,
          infoField, mainImage, play, timeText);
    }
    // id still holds the value set before the failed check, for example R.id.play if mainImage was
    // found and play was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
