/*
 * Tells the Moxy binder which presenters the profile fragment holds, how to create each one and
 * how to attach it to the fragment. getPresenterFields lists two fields, each LOCAL with a null
 * tag; a field's providePresenter builds a fresh presenter and its bind writes that presenter into
 * the matching fragment property.
 */
package android.matchclub.ru.matchtv.ui.profile

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ProfileV3Fragment$$PresentersBinder` : PresenterBinder<ProfileV3Fragment>() {

    override fun getPresenterFields(): List<PresenterField<ProfileV3Fragment>> {
        // The capacity of 2 matches the two fields added below.
        val presenters = ArrayList<PresenterField<ProfileV3Fragment>>(2)
        presenters.add(mPresenterBinder())
        presenters.add(sPresenterBinder())
        return presenters
    }

    inner class mPresenterBinder : PresenterField<ProfileV3Fragment>("mPresenter", PresenterType.LOCAL, null, ProfilePresenter::class.java) {

        public override fun bind(target: ProfileV3Fragment, presenter: MvpPresenter<*>) {
            // The exit callback dereferences mPresenter with !!, so binding has to happen before
            // the user can confirm logout.
            target.mPresenter = presenter as ProfilePresenter
        }

        public override fun providePresenter(target: ProfileV3Fragment): MvpPresenter<*> {
            return ProfilePresenter()
        }
    }

    inner class sPresenterBinder : PresenterField<ProfileV3Fragment>("sPresenter", PresenterType.LOCAL, null, SubscribePresenter::class.java) {

        public override fun bind(target: ProfileV3Fragment, presenter: MvpPresenter<*>) {
            target.sPresenter = presenter as SubscribePresenter
        }

        public override fun providePresenter(target: ProfileV3Fragment): MvpPresenter<*> {
            return SubscribePresenter()
        }
    }
}
