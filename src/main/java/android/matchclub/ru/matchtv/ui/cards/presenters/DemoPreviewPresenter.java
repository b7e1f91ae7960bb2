/*
 * Draws a single leanback row with a title, a subtitle and a progress bar, and lets the caller
 * update those while the row is shown. The presenter keeps the texts and a demo length, turns the
 * length into progress values at bind time, and remembers the last created or bound holder in vh
 * so the setters can reach the live views. Title and subtitle set before a holder exists are
 * applied at the next bind; progress values are recomputed from demo there.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.leanback.widget.OnActionClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

public class DemoPreviewPresenter extends RowPresenter {

    private static final String TAG = "DemoPreviewPresenter";
    private String title;
    private String sub_title;
    private long demo;

    private int mBackgroundColor = 0;
    private boolean mBackgroundColorSet;
    private static int sSelectedBackgroundColor;
    private static int sDefaultBackgroundColor;
    OnActionClickedListener mOnActionClickedListener;
    /**
     * Shared by all instances; loaded from a dimension the first time an outline is set.
     */
    static float sShadowZ;
    /**
     * Last holder created or bound; the setters write through it and skip the views while it is
     * null.
     */
    private ViewHolder vh;
    /**
     * Progress values handed to the bar at bind time; mprogress is also what getMaxProgress
     * returns.
     */
    long progress;
    long mprogress;

    public DemoPreviewPresenter(String title, String sub_title, long demo) {
        this.demo = demo;
        this.sub_title = sub_title;
        this.title = title;
        // No header and no selection dimming for this row.
        setHeaderPresenter(null);
        setSelectEffectEnabled(false);
    }

    public static class ViewHolder extends RowPresenter.ViewHolder {
        View card;
        TextView title;
        TextView sub_title;
        SimpleProgressBar progress;

        Object mSelectedItem;
        Presenter.ViewHolder mSelectedViewHolder;
        View mBgView;

        public ViewHolder(View view) {
            super(view);
            this.card = view;
            title = view.findViewById(R.id.title);
            sub_title = view.findViewById(R.id.sub_title);
            progress = view.findViewById(R.id.progress);

        }
        /**
         * Only one background view stays raised per holder: the previous one is dropped back to
         * zero elevation first.
         */
        void setOutline(View view) {
            if (mBgView != null) {
                ViewCompat.setZ(mBgView, 0f);
            }
            mBgView = view;
            if (sShadowZ == 0) {
                sShadowZ = view.getResources().getDimensionPixelSize(R.dimen.lb_playback_controls_z);
            }
            ViewCompat.setZ(view, sShadowZ);
        }
        void dispatchItemSelection() {
            // Reports a selection only while the row itself is selected; with no child selected,
            // null is passed for holder and item.
            if (!isSelected()) {
                return;
            }
            if (mSelectedViewHolder == null) {
                if (getOnItemViewSelectedListener() != null) {
                    getOnItemViewSelectedListener().onItemSelected(null, null, this, getRow());
                }
            } else {
                if (getOnItemViewSelectedListener() != null) {
                    getOnItemViewSelectedListener().onItemSelected(mSelectedViewHolder,
                            mSelectedItem, this, getRow());
                }
            }
        }
        public void publicData(String title, String sub_title, long progress, long maxProgress){
            this.title.setText(title);
            this.sub_title.setText(sub_title);
            this.progress.setProgress(progress);
            this.progress.setMaxProgress(maxProgress);
        }

    }

    @Override
    protected ViewHolder createRowViewHolder(ViewGroup parent) {
        Log.d(TAG, "createRowViewHolder");
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_video_demo_preview, parent,false);
        vh = new ViewHolder(root);
        return vh;
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        Log.d(TAG, "onBindRowViewHolder");
        vh = (ViewHolder)holder;
        // A demo of 0 or 1 gives a full bar, 1 of 1; a demo of 90 gives an empty bar, 0 of 90.
        if (demo<=1){
            mprogress = 1;
            progress = 1;
        }else{
            mprogress = demo;
            progress =0;
        }
        ((ViewHolder)vh).publicData(title, sub_title, progress, mprogress);
        // Clears the card background and raises the card with the shared shadow elevation.
        updateCardLayout(vh, 0);

    }

    private void updateCardLayout(ViewHolder holder, int index) {
        holder.card.setBackground(null);
        holder.setOutline(holder.card);
    }

    @Override
    protected void onRowViewSelected(RowPresenter.ViewHolder holder, boolean selected) {
        super.onRowViewSelected(holder, selected);
        if (selected) {
            ((ViewHolder) holder).dispatchItemSelection();
        }
    }

    @Override
    protected void onRowViewAttachedToWindow(RowPresenter.ViewHolder vh) {
        super.onRowViewAttachedToWindow(vh);
    }

    @Override
    protected void onRowViewDetachedFromWindow(RowPresenter.ViewHolder vh) {
        super.onRowViewDetachedFromWindow(vh);
    }

    public void setTitle(String title) {
        this.title = title;
        if (vh != null) {
            vh.title.setText(title);
        }
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
        if (vh != null) {
            vh.sub_title.setText(sub_title);
        }
    }

    /**
     * Only the bar changes; the value is not stored, so the next bind resets it.
     */
    public void setProgress(long progress) {
        Log.d("PlaybackV1Activity", "set ptogress = " + progress);
        if (vh != null) {
            vh.progress.setProgress(progress);
        }
    }

    /**
     * Stores the value in mprogress, so getMaxProgress returns the new
     * maximum.
     */
    public void setMaxProgress(long progress) {
            this.mprogress = progress;
        if (vh != null) {
            vh.progress.setMaxProgress(progress);
        }
    }

    public long getMaxProgress(){
        return mprogress;
    }

    public void setDemo(long demo) {
        // Takes effect at the next bind, which derives the bar values from it.
        this.demo = demo;


    }



}
