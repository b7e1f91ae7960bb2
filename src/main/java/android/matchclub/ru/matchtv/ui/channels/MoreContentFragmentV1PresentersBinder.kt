/*
 * Binds the one @InjectPresenter field of MoreContentFragmentV1 for Moxy. It reports a single
 * LOCAL presenter field named mPresenter, creates a MoreContentPresenterV1 when asked, and assigns
 * it to the fragment.
 */
package android.matchclub.ru.matchtv.ui.channels

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `MoreContentFragmentV1$$PresentersBinder` : PresenterBinder<MoreContentFragmentV1>() {

    override fun getPresenterFields(): MutableList<PresenterField<MoreContentFragmentV1>> {
        val presenters = ArrayList<PresenterField<MoreContentFragmentV1>>(1)
        presenters.add(mPresenterBinder())
        return presenters
    }

    inner class mPresenterBinder : PresenterField<android.matchclub.ru.matchtv.ui.channels.MoreContentFragmentV1>("mPresenter", PresenterType.LOCAL, null, android.matchclub.ru.matchtv.ui.channels.MoreContentPresenterV1::class.java) {
        /**
         * The cast throws if it is handed a presenter of another class.
         */
        override fun bind(target: android.matchclub.ru.matchtv.ui.channels.MoreContentFragmentV1, presenter: MvpPresenter<*>) {
            target.mPresenter = presenter as android.matchclub.ru.matchtv.ui.channels.MoreContentPresenterV1
        }

        /**
         * Builds a new presenter on every call; Moxy decides when an existing one is reused.
         */
        override fun providePresenter(target: android.matchclub.ru.matchtv.ui.channels.MoreContentFragmentV1): MvpPresenter<*> {
            return android.matchclub.ru.matchtv.ui.channels.MoreContentPresenterV1()
        }
    }
}
