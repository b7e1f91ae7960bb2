/*
 * Binds the presenter for the Moxy MVP library on VideoPlayerFragmentV2k. It declares one local
 * presenter field, "mPresenter". The library asks that field to create a PlayerPPVOnlinePresenter
 * and then to assign it to the fragment.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_ppv

import android.matchclub.ru.matchtv.ui.playerV1.PlayerPPVOnlinePresenter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `VideoPlayerFragmentV2k$$PresentersBinder` : PresenterBinder<VideoPlayerFragmentV2k>() {

    /**
     * Registered with a null tag and PresenterType.LOCAL, so the presenter is tied to this
     * fragment instance rather than shared.
     */
    inner class mPresenterBinder: PresenterField<VideoPlayerFragmentV2k>("mPresenter", PresenterType.LOCAL, null, PlayerPPVOnlinePresenter::class.java) {

        override fun bind(target: VideoPlayerFragmentV2k, presenter: MvpPresenter<*>) {
            // The cast fails if the library hands over any presenter other than a
            // PlayerPPVOnlinePresenter.
            target.mPresenter = presenter as PlayerPPVOnlinePresenter
        }

        /**
         * Each call builds a new presenter; the delegate view is not used.
         */
        override fun providePresenter(delegateView: VideoPlayerFragmentV2k): MvpPresenter<*> {
            return PlayerPPVOnlinePresenter()
        }
    }

    /**
     * Returns a new list each call, holding only the one mPresenter field.
     */
    override fun getPresenterFields(): MutableList<PresenterField<VideoPlayerFragmentV2k>> {
        val presenters = arrayListOf<PresenterField<VideoPlayerFragmentV2k>>()
        presenters.add(mPresenterBinder())

        return presenters
    }
}
