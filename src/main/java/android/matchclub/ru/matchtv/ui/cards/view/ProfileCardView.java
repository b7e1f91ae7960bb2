/*
 * Builds a profile menu entry by inflating view_profile_card into itself and holding its image,
 * description and user views for a presenter to fill. The card changes no visibility itself, so
 * choosing between the icon and the user's name is left to whoever binds it. All three views are
 * found once, in the constructor, and the getters hand back those same objects.
 */
package android.matchclub.ru.matchtv.ui.cards.view;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

/**
 * An entry of the profile menu (view_profile_card): an icon and a title, or, for the exit entry,
 * the user's name in place of the icon.
 */
public class ProfileCardView extends BaseCardView {

    private ImageView mainImage;
    private TextView description_text;
    private TextView user;

    public ProfileCardView(Context context) {
        this(context, null);
    }

    public ProfileCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    /**
     * The view lookups must follow the inflate, or they would return null. If the layout lacks one
     * of the ids, that field stays null and a caller using its getter would fail. Making the card
     * focusable in touch mode as well lets it take selection however the user moves around.
     */
    public ProfileCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(getContext()).inflate(R.layout.view_profile_card, this);
        mainImage = findViewById(R.id.main_image);
        description_text = findViewById(R.id.description_text);
        user = findViewById(R.id.user);
    }

    public ImageView getMainImageView() {
        return mainImage;
    }

    public TextView getDescription_text() {
        return description_text;
    }

    public TextView getUser() {
        return user;
    }

    /**
     * With no overlapping children, fades of this card are drawn directly, without an offscreen
     * layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
