/*
 * Binds a ChannelsV3Presenter to a ChannelsFragmentV3 for the Moxy MVP library. The binder reports
 * one presenter field, mPresenter, of LOCAL type with no tag; it creates the presenter in
 * providePresenter and stores it into the fragment in bind.
 */
package android.matchclub.ru.matchtv.ui.channels

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `ChannelsFragmentV3$$PresentersBinder` : PresenterBinder<ChannelsFragmentV3>() {
    override fun getPresenterFields(): MutableList<PresenterField<ChannelsFragmentV3>> {
        val mPresenterFields = ArrayList<PresenterField<ChannelsFragmentV3>>(1)
        mPresenterFields.add(mPresenterBinder())
        return mPresenterFields
    }

    inner class mPresenterBinder : PresenterField<ChannelsFragmentV3>("mPresenter", PresenterType.LOCAL, null,
        ChannelsV3Presenter::class.java) {
        override fun bind(view: ChannelsFragmentV3, presenter: MvpPresenter<*>) {
            // The cast holds because this field's presenter class is ChannelsV3Presenter, the type
            // that providePresenter creates.
            view.mPresenter = presenter as ChannelsV3Presenter
        }

        override fun providePresenter(view: ChannelsFragmentV3): MvpPresenter<*> {
            return ChannelsV3Presenter()
        }
    }
}
