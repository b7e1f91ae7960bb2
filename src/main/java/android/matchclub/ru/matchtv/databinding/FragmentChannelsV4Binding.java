/*
 * Binds the views of the fragment_channels_v4 layout to typed fields. The inflate overloads
 * produce the view tree and call bind, which looks up eighteen descendants by id and also takes
 * the root itself as the field main. The root is then passed to the private constructor both as
 * rootView and as main. Any missing descendant makes bind throw, so an existing binding always has
 * all fields set. The layout has two separate error areas: errorPanel with txtError,
 * txtErrorDescription and btnRetry, and errorNetworkPanel with txtErrorN, txtErrorDescriptionN and
 * btnRetryNtw. Each view is found under its own id.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pnikosis.materialishprogress.ProgressWheel;

public final class FragmentChannelsV4Binding implements ViewBinding {
  /**
   * Root returned by getRoot. The same object is also stored in main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final Button btnRetryNtw;

  @NonNull
  public final AppCompatTextView channel;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final VerticalGridView containerList;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayoutCompat errorNetworkPanel;

  @NonNull
  public final LinearLayoutCompat errorPanel;

  @NonNull
  public final FrameLayout gradient;

  /**
   * Holds the root view itself rather than a looked-up child, so main and getRoot always return
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ImageView programImage;

  /**
   * Declared as a FrameLayout here, so the view with id program_image_wrap must be a FrameLayout
   * or a subclass for bind to succeed.
   */
  @NonNull
  public final FrameLayout programImageWrap;

  @NonNull
  public final LinearLayoutCompat programLayout;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final TextView txtErrorDescription;

  @NonNull
  public final TextView txtErrorDescriptionN;

  @NonNull
  public final TextView txtErrorN;

  /**
   * Invoked only by bind after all lookups succeeded. Its parameter list has many same-typed
   * neighbours, such as the four error TextViews and two Buttons, so the order must stay aligned
   * with bind's final call.
   */
  private FragmentChannelsV4Binding(@NonNull ConstraintLayout rootView, @NonNull Button btnRetry,
      @NonNull Button btnRetryNtw, @NonNull AppCompatTextView channel,
      @NonNull FrameLayout container, @NonNull VerticalGridView containerList,
      @NonNull TextView description, @NonNull LinearLayoutCompat errorNetworkPanel,
      @NonNull LinearLayoutCompat errorPanel, @NonNull FrameLayout gradient,
      @NonNull ConstraintLayout main, @NonNull ImageView programImage,
      @NonNull FrameLayout programImageWrap, @NonNull LinearLayoutCompat programLayout,
      @NonNull ProgressWheel progressWheel, @NonNull TextView txtError,
      @NonNull TextView txtErrorDescription, @NonNull TextView txtErrorDescriptionN,
      @NonNull TextView txtErrorN) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.btnRetryNtw = btnRetryNtw;
    this.channel = channel;
    this.container = container;
    this.containerList = containerList;
    this.description = description;
    this.errorNetworkPanel = errorNetworkPanel;
    this.errorPanel = errorPanel;
    this.gradient = gradient;
    this.main = main;
    this.programImage = programImage;
    this.programImageWrap = programImageWrap;
    this.programLayout = programLayout;
    this.progressWheel = progressWheel;
    this.txtError = txtError;
    this.txtErrorDescription = txtErrorDescription;
    this.txtErrorDescriptionN = txtErrorDescriptionN;
    this.txtErrorN = txtErrorN;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelsV4Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so nothing is attached and the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelsV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent only supplies layout parameters, and attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.fragment_channels_v4, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelsV4Binding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break the error path knows which view was
    // missing.
    int id;
    // Checks stop at the first missing descendant, and only that id is reported. For example, if
    // gradient and txtErrorN are both absent, the message names gradient because it is checked
    // earlier.
    missingId: {
      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnRetryNtw;
      Button btnRetryNtw = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryNtw == null) {
        break missingId;
      }

      id = R.id.channel;
      AppCompatTextView channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_list;
      VerticalGridView containerList = ViewBindings.findChildViewById(rootView, id);
      if (containerList == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.error_network_panel;
      LinearLayoutCompat errorNetworkPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorNetworkPanel == null) {
        break missingId;
      }

      id = R.id.error_panel;
      LinearLayoutCompat errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }

      id = R.id.gradient;
      FrameLayout gradient = ViewBindings.findChildViewById(rootView, id);
      if (gradient == null) {
        break missingId;
      }

      // Takes the root directly instead of searching for it. findChildViewById searches the root's
      // descendants and would not return the root itself. This cast runs in the middle of the
      // checks, so a root that is not a ConstraintLayout throws ClassCastException here, before
      // program_image and the later ids are checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.program_image;
      ImageView programImage = ViewBindings.findChildViewById(rootView, id);
      if (programImage == null) {
        break missingId;
      }

      id = R.id.program_image_wrap;
      FrameLayout programImageWrap = ViewBindings.findChildViewById(rootView, id);
      if (programImageWrap == null) {
        break missingId;
      }

      id = R.id.program_layout;
      LinearLayoutCompat programLayout = ViewBindings.findChildViewById(rootView, id);
      if (programLayout == null) {
        break missingId;
      }

      id = R.id.progress_wheel;
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.txtErrorDescription;
      TextView txtErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorDescription == null) {
        break missingId;
      }

      id = R.id.txtErrorDescriptionN;
      TextView txtErrorDescriptionN = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorDescriptionN == null) {
        break missingId;
      }

      id = R.id.txtErrorN;
      TextView txtErrorN = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorN == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside main, giving the constructor the same object
      // for both parameters.
      return new FragmentChannelsV4Binding((ConstraintLayout) rootView, btnRetry, btnRetryNtw,
          channel, container, containerList, description, errorNetworkPanel, errorPanel, gradient,
          main, programImage, programImageWrap, programLayout, progressWheel, txtError,
          txtErrorDescription, txtErrorDescriptionN, txtErrorN);
    }
    // Maps the numeric id of the failed lookup to its package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with an exception instead of returning a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
