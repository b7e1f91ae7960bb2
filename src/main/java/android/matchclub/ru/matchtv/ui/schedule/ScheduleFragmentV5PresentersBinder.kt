/*
 * Tells the Moxy library how to create ScheduleRowPresenter for ScheduleFragmentV5 and how to put
 * it into the fragment's mPresenter field.
 */
package android.matchclub.ru.matchtv.ui.schedule

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `ScheduleFragmentV5$$PresentersBinder` : PresenterBinder<ScheduleFragmentV5>() {
    override fun getPresenterFields(): List<PresenterField<ScheduleFragmentV5>> {
        val presenters: MutableList<PresenterField<ScheduleFragmentV5>> =
            ArrayList<PresenterField<ScheduleFragmentV5>>(1)
        presenters.add(mPresenterBinder())
        return presenters
    }

    /**
     * Describes the single mPresenter field as a LOCAL presenter without a tag; providePresenter
     * creates a new instance and bind stores it.
     */
    inner class mPresenterBinder : PresenterField<ScheduleFragmentV5>(
        "mPresenter",
        PresenterType.LOCAL,
        null,
        ScheduleRowPresenter::class.java
    ) {
        override fun bind(target: ScheduleFragmentV5, presenter: MvpPresenter<*>) {
            // The cast fails for any presenter class other than ScheduleRowPresenter.
            target.mPresenter = presenter as ScheduleRowPresenter
        }

        override fun providePresenter(target: ScheduleFragmentV5): MvpPresenter<*> {
            return ScheduleRowPresenter()
        }
    }
}
