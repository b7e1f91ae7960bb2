/*
 * Builds a focusable leanback card from view_translation_card_now_v1 and caches references to
 * eleven of its children. These include live and watch views that PpvNowPurchasedView, which
 * inflates the same layout, does not look up. Each reference has a getter and a setter. The
 * constructor fills all of them once, after which callers may read or replace any of them.
 */
package android.matchclub.ru.matchtv.ui.cards.view.ppv;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

public class TVProgramPurchasedCardV1View extends BaseCardView {

    public TVProgramPurchasedCardV1View(Context context) {
        this(context, null);
    }

    public TVProgramPurchasedCardV1View(Context context, AttributeSet attrs) {
        // Passes the card style resource down. The one-argument form arrives with null attrs, and
        // all paths reach the three-argument constructor.
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public TVProgramPurchasedCardV1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    /**
     * This class does not override hasOverlappingRendering, so the View default applies and alpha
     * changes may use an offscreen layer.
     */
    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout becomes the card's children here. All findViewById calls below rely on
        // running after it.
        inflater.inflate(R.layout.view_translation_card_now_v1, this);
        time = (TextView) findViewById(R.id.time);
        date = (TextView) findViewById(R.id.date);
        year = (TextView) findViewById(R.id.year);
        description_text = (TextView) findViewById(R.id.description_text);
        image = (ImageView) findViewById(R.id.image);
        channel = (TextView) findViewById(R.id.channel);
        pg = (TextView) findViewById(R.id.pg);
        // Live and watch are kept as plain Views, so callers get only View methods on them without
        // a cast.
        live = (View) findViewById(R.id.live);
        watch = (View) findViewById(R.id.watch);
        glow = (View) findViewById(R.id.glow);
        // Any id missing from the layout leaves its field null until a setter supplies a view.
        focused = (View) findViewById(R.id.focused);

    }

    private TextView time;

    public TextView getTime() {
        return time;
    }

    public void setTime(TextView time) {
        // Stores a new reference only. The inflated time view stays in the hierarchy, and later
        // getTime calls return the new object.
        this.time = time;
    }

    private TextView date;

    public TextView getDate() {
        return date;
    }

    public void setDate(TextView date) {
        this.date = date;
    }

    private TextView year;

    public TextView getYear() {
        return year;
    }

    public void setYear(TextView year) {
        this.year = year;
    }

    private TextView description_text;

    public TextView getDescription_text() {
        return description_text;
    }

    public void setDescription_text(TextView description_text) {
        this.description_text = description_text;
    }

    private TextView channel;

    public TextView getChannel() {
        return channel;
    }

    public void setChannel(TextView channel) {
        this.channel = channel;
    }

    private TextView pg;

    public TextView getPg() {
        return pg;
    }

    public void setPg(TextView pg) {
        this.pg = pg;
    }

    private ImageView image;

    public ImageView getImage() {
        return image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    private View live;

    public View getLive() {
        return live;
    }

    public void setLive(View live) {
        // Like the other setters, this swaps the cached reference without adding or removing
        // anything in the view tree.
        this.live = live;
    }

    private View watch;

    public View getWatch() {
        return watch;
    }

    public void setWatch(View watch) {
        this.watch = watch;
    }

    private View glow;

    public View getGlow() {
        return glow;
    }

    public void setGlow(View glow) {
        this.glow = glow;
    }

    private View focused;

    public View getFocused() {
        return focused;
    }

    public void setFocused(View focused) {
        // Stores a view reference only; it does not change the card's focus state or request
        // focus.
        this.focused = focused;
    }
}
