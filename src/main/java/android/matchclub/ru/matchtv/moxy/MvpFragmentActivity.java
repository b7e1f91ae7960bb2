package android.matchclub.ru.matchtv.moxy;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.arellomobile.mvp.MvpDelegate;

/**
 * FragmentActivity with Moxy: its @InjectPresenter fields are bound in onCreate, the activity is
 * attached to the presenters while started and the presenters are destroyed when it finishes.
 */
public class MvpFragmentActivity extends FragmentActivity {
    private MvpDelegate<? extends MvpFragmentActivity> mMvpDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getMvpDelegate().onAttach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMvpDelegate().onAttach();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
        getMvpDelegate().onDetach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getMvpDelegate().onDetach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDetach();
        if (isFinishing()) {
            getMvpDelegate().onDestroy();
        }
    }

    public MvpDelegate getMvpDelegate() {
        if (mMvpDelegate == null) {
            mMvpDelegate = new MvpDelegate<>(this);
        }
        return mMvpDelegate;
    }

    /** Id of the view that holds the screen's fragments; the content view unless a screen says. */
    public int getContainer() {
        return android.R.id.content;
    }
}
