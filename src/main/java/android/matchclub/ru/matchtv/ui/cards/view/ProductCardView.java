/*
 * Builds a focusable product card by inflating view_product_card into itself and keeping its
 * title, price and image views. A presenter gets these views through the getters and fills them
 * in. Each view is looked up once, in the constructor, so every getter returns the same object for
 * as long as the card lives.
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
 * A product card (view_product_card): the product's icon, name and lowest price.
 */
public class ProductCardView extends BaseCardView {

    private TextView title;
    private TextView price;
    private ImageView mainImage;

    public ProductCardView(Context context) {
        this(context, null);
    }

    public ProductCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    /**
     * Inflating with this as the root adds the layout's views as the card's own children. The
     * lookups must come after the inflate; before it they find nothing and return null.
     */
    public ProductCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(getContext()).inflate(R.layout.view_product_card, this);
        title = findViewById(R.id.title);
        price = findViewById(R.id.price);
        mainImage = findViewById(R.id.main_image);
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getPrice() {
        return price;
    }

    public ImageView getMainImageView() {
        return mainImage;
    }

    /**
     * Returning false tells the framework that the card's children do not overlap, so an alpha
     * change is drawn straight to the screen without an offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
