/*
 * Shows the logout confirmation dialog and reports analytics for its view and for both buttons.
 * onCreateDialog injects preferences, builds the layout and wires the buttons. Cancel only reports
 * and dismisses, while Exit reports, calls the optional callback and then dismisses. setEvent
 * fills a YMEvent, adds user details only for a logged-in user and sends it to AppMetrica.
 */
package android.matchclub.ru.matchtv.ui.profile.dialog

import android.app.Dialog
import android.matchclub.ru.matchtv.App
import android.matchclub.ru.matchtv.R
import android.matchclub.ru.matchtv.preferences.PreferenceHelper
import android.matchclub.ru.matchtv.rest.model.YMEvent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import io.appmetrica.analytics.AppMetrica

import javax.inject.Inject

class DialogExit : DialogFragment() {
    /**
     * The callback is held only in this field and is set through setCallback; while it is null,
     * Exit just closes the dialog.
     */
    private var callback: Callback? = null
    @JvmField
    @Inject
    var preferences: PreferenceHelper? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Injection has to run before any setEvent call, because setEvent reads preferences; if
        // appComponent is null, preferences stay null and events go out without user_auth or user
        // details.
        App.appComponent?.inject(this)
        val inflater = requireActivity().layoutInflater
        val view = checkNotNull(inflater.inflate(R.layout.dialog_exit, null, false))
        val builder = AlertDialog.Builder(requireActivity())
        // The style is applied to the builder's context theme before the view is attached.
        builder.context.theme.applyStyle(R.style.AlertDialogExit, true)
        builder.setView(view)
        val btnCancel = view.findViewById<View>(R.id.btnCancel) as Button
        val btnExit = view.findViewById<View>(R.id.btnExit) as Button
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@DialogExit.setEvent("Профиль",
                        "Выход",
                        "Модальное окно подтверждения выхода из учётной записи",
                        "Кнопка в модальном окне",
                        "Клик",
                        "click",
                        "btn",
                        "Закрыть", "Выйти из учетной записи?", "clickProfileModalLogoutBtnCancel")
                this@DialogExit.dismiss()
            }
        })
        // The event is reported first, then the callback runs, and only after that does dismiss
        // close the dialog.
        btnExit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@DialogExit.setEvent("Профиль",
                        "Выход",
                        "Модальное окно подтверждения выхода из учётной записи",
                        "Кнопка в модальном окне",
                        "Клик",
                        "click",
                        "btn", "Выйти из учетной записи", "Выйти из учетной записи?", "clickProfileModalLogoutBtnExit")
                if (this@DialogExit.callback != null) {
                    this@DialogExit.callback!!.onExit()
                }
                this@DialogExit.dismiss()
            }
        })
        // The view event is reported each time onCreateDialog builds the dialog, before either
        // button can be pressed.
        this@DialogExit.setEvent("Профиль",
                "Выход",
                "Модальное окно подтверждения выхода из учётной записи",
                "Модальное окно подтверждения выхода из учётной записи",
                "Просмотр",
                "view",
                "modal_window",
                "", "Выйти из учетной записи?", "viewProfilePageModalLogout")
        return builder.create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    interface Callback {
        fun onExit()
    }

    /**
     * Copies the arguments into a YMEvent and its Parameters, fixes event_group to "user" and adds
     * the device and build fields.
     */
    private fun setEvent(chapter: String,
                         page: String,
                         element_group: String,
                         element: String,
                         action: String,
                         event_type: String,
                         ui_type: String,
                         ui_name: String,
                         placement: String,
                         event_name: String) {
        val event: YMEvent = YMEvent()
        event.chapter = chapter
        event.page = page
        event.element_group = element_group
        event.element = element
        event.action = action
        event.parameters = YMEvent.Parameters()
        event.parameters.event_type = event_type
        event.parameters.event_group = "user"
        event.parameters.ui_type = ui_type
        event.parameters.ui_name = ui_name
        event.parameters.placement = placement
        event.parameters.event_name = event_name

        // user_auth is "1" or "0" only when preferences were injected. The cid, passmedia and
        // subscription fields are filled only when isLogin is true.
        if (preferences != null) {
            event.parameters.user_auth = if (preferences!!.isLogin) "1" else "0"
            if (preferences!!.isLogin) {
                // App.info?.id.toString() yields the text "null" when info is null, so cid is
                // never left unset for a logged-in user.
                event.parameters.cid = App.info?.id.toString()
                event.parameters.passmedia_id = App.info?.pass_media_id
                event.parameters.user_subscription = App.user_subscription
                event.parameters.user_subscription_id = App.user_subscription_id
            }
        }
        event.parameters.device_manufacturer = Build.MANUFACTURER
        event.parameters.device_model = Build.MODEL
        event.parameters.ab_name = "МатчТВ AndroidTV"
        event.parameters.ab_variant = "4783495"
        // The event is named by event_type, so every call sends "click" or "view", and the full
        // event goes along as the JSON payload.
        AppMetrica.reportEvent(event_type, event.json)
    }
}
