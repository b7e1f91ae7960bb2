/*
 * Connects DialogProductExpire to its presenter for the Moxy MVP library. It lists one presenter
 * field, creates a fresh DialogProductPresenter on request and writes it into the dialog's
 * presenter property.
 */
package android.matchclub.ru.matchtv.ui.profile.dialog

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `DialogProductExpire$$PresentersBinder` : PresenterBinder<DialogProductExpire>() {
    override fun getPresenterFields(): List<PresenterField<DialogProductExpire>> {
        val presenterFieldset = ArrayList<PresenterField<DialogProductExpire>>(1)
        presenterFieldset.add(presenterBinder())
        return presenterFieldset
    }

    /**
     * The name "presenter" refers to the property that bind assigns.
     */
    inner class presenterBinder : PresenterField<DialogProductExpire>("presenter", PresenterType.LOCAL, null, DialogProductPresenter::class.java) {

        public override fun bind(target: DialogProductExpire, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter only ever returns this type.
            target.presenter = presenter as DialogProductPresenter
        }

        override fun providePresenter(delegateView: DialogProductExpire): MvpPresenter<*> {
            // Builds the presenter with no arguments.
            return DialogProductPresenter()
        }
    }
}
