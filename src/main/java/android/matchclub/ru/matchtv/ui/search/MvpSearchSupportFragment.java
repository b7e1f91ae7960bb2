/*
 * Connects a leanback search fragment to Moxy by reporting each lifecycle step to one lazily
 * created MvpDelegate. In onDestroy it decides whether the presenters end for good. The
 * state-saved flag links onSaveInstanceState to onDestroy: a destroy that follows a save keeps the
 * presenters for the restored fragment.
 */
package android.matchclub.ru.matchtv.ui.search;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.SearchSupportFragment;
import com.arellomobile.mvp.MvpDelegate;

/**
 * SearchSupportFragment with Moxy: its @InjectPresenter fields are bound in onCreate, the view is attached to
 * the presenters while started and the presenters are destroyed with the fragment (not on a
 * configuration change or a saved state).
 */
public class MvpSearchSupportFragment extends SearchSupportFragment {
    private boolean mIsStateSaved;
    private MvpDelegate<? extends MvpSearchSupportFragment> mMvpDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStateSaved = false;
        getMvpDelegate().onAttach();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsStateSaved = false;
        getMvpDelegate().onAttach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mIsStateSaved = true;
        getMvpDelegate().onSaveInstanceState(outState);
        // The view detaches once the state is saved and attaches again on the next onStart or
        // onResume.
        getMvpDelegate().onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMvpDelegate().onDetach();
        // The view is detached before its destroy is reported, so no command reaches a view being
        // torn down.
        getMvpDelegate().onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A finishing activity always ends the presenters, ahead of the saved-state check.
        if (getActivity() != null && getActivity().isFinishing()) {
            getMvpDelegate().onDestroy();
            return;
        }
        // A destroy after a save is treated as a recreation: presenters are kept and the flag is
        // reset.
        if (mIsStateSaved) {
            mIsStateSaved = false;
            return;
        }
        boolean removing = isRemoving();
        // Counts as removed if this fragment or any ancestor fragment is being removed; the loop
        // stops at the first one found.
        for (Fragment parent = getParentFragment(); !removing && parent != null; parent = parent.getParentFragment()) {
            removing = parent.isRemoving();
        }
        if (removing) {
            getMvpDelegate().onDestroy();
        }
    }

    public MvpDelegate getMvpDelegate() {
        // Made on first use so any lifecycle method may call first; the same delegate then serves
        // the fragment's whole life.
        if (mMvpDelegate == null) {
            mMvpDelegate = new MvpDelegate<>(this);
        }
        return mMvpDelegate;
    }
}
