/*
 * Lists the presenter fields of VideoPlayerFragmentV1k for the MVP library. It declares one local
 * PlayerOnlinePresenter, creates it on request and stores it in the fragment's mPresenter field.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player

import android.matchclub.ru.matchtv.ui.playerV1.PlayerOnlinePresenter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `VideoPlayerFragmentV1k$$PresentersBinder` : PresenterBinder<VideoPlayerFragmentV1k>() {
    override fun getPresenterFields(): MutableList<PresenterField<VideoPlayerFragmentV1k>> {
        // The list holds exactly one entry, for the mPresenter field.
        val presenters: MutableList<PresenterField<VideoPlayerFragmentV1k>> = java.util.ArrayList<PresenterField<VideoPlayerFragmentV1k>>(1)
        presenters.add(mPresenterBinder())
        return presenters
    }

    /**
     * LOCAL type with a null tag, bound to the mPresenter field by name.
     */
    inner class mPresenterBinder :
        PresenterField<VideoPlayerFragmentV1k>(
            "mPresenter",
            PresenterType.LOCAL,
            null, PlayerOnlinePresenter::class.java
        ) {
        public override fun providePresenter(delegateTarget: VideoPlayerFragmentV1k): MvpPresenter<*> {
            // Each call returns a new presenter, and the library decides when to call it.
            return PlayerOnlinePresenter()
        }

        public override fun bind(delegateTarget: VideoPlayerFragmentV1k, presenter: MvpPresenter<*>) {
            // The cast relies on the library passing the presenter this binder created.
            delegateTarget.mPresenter = presenter as PlayerOnlinePresenter
        }
    }
}
