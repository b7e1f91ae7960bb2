/*
 * Shows an exit-confirmation dialog built from a custom layout and reports analytics events to
 * AppMetrica. onCreateDialog injects dependencies, inflates the view, wires the two buttons and
 * reports a view event before returning the AlertDialog. Each button press first notifies the
 * optional Callback, then reports a click event, then dismisses. setEvent fills a YMEvent with the
 * given fields plus device data, and adds account fields from App when the injected
 * PreferenceHelper reports a logged-in user. Without a setCallback call, presses only log and
 * dismiss.
 */
package android.matchclub.ru.matchtv.ui.main.dialog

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

class DialogMainExit : DialogFragment() {

    /**
     * Nullable, and both listeners use safe calls, so a press with no callback set still logs the
     * event and dismisses.
     */
    private var callback: Callback? = null

    @JvmField
    @Inject
    var preferences: PreferenceHelper? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Injection runs before any setEvent call below, so preferences is already set when the
        // view event is reported.
        App.appComponent?.inject(this)
        val inflater = requireActivity().layoutInflater
        // Inflated with a null parent because the AlertDialog builder attaches the view itself.
        val view = checkNotNull(inflater.inflate(R.layout.dialog_main_exit, null, false))
        val builder = AlertDialog.Builder(requireActivity())
        // The style is applied to the builder's context theme before create() builds the dialog
        // from that context.
        builder.context.theme.applyStyle(R.style.AlertDialogExit, true)
        builder.setView(view)

        val btnCancel: Button = view.findViewById(R.id.btnCancel)
        val btnExit: Button = view.findViewById(R.id.btnExit)

        // Each press runs in this order: notify the callback, report a click event with this
        // button's label, then dismiss.
        btnCancel.setOnClickListener {
            callback?.onCancel()
            setEvent(
                "Переиспользуемые элементы UI",
                "Все",
                "Модальное окно подтверждения выхода из приложения",
                "Кнопка в модальном окне",
                "Клик",
                "click",
                "btn",
                "Отмена",
                "Вы действительно хотите выйти из приложения?",
                eventName = "clickModalExit"
            )
            dismiss()
        }
        btnExit.setOnClickListener {
            callback?.onExit()
            setEvent(
                "Переиспользуемые элементы UI",
                "Все",
                "Модальное окно подтверждения выхода из приложения",
                "Кнопка в модальном окне",
                "Клик",
                "click",
                "btn",
                "Выйти",
                "Вы действительно хотите выйти из приложения?",
                eventName = "clickModalExit"
            )
            dismiss()
        }
        // Reported once per onCreateDialog call, so a recreated dialog, for example after
        // rotation, logs another view event.
        setEvent(
            "Переиспользуемые элементы UI",
            "Все",
            "Модальное окно подтверждения выхода из приложения",
            "Модальное окно подтверждения выхода из приложения",
            "Просмотр",
            "view",
            "modal_window",
            "",
            "Вы действительно хотите выйти из приложения?",
            eventName = "viewModalExit"
        )
        return builder.create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * Replaces any earlier callback, and passing null detaches it.
     */
    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    interface Callback {
        fun onCancel()
        fun onExit()
    }

    /**
     * Builds and sends one event per call. action_type and result_value default to empty and
     * event_group to "user", and no caller here overrides them.
     */
    private fun setEvent(
        chapter: String,
        page: String,
        element_group: String,
        element: String,
        action: String,
        event_type: String,
        ui_type: String,
        ui_name: String,
        placement: String,
        action_type: String = "",
        event_group: String = "user",
        result_value: String = "",
        eventName: String = ""
    ) {
        val event = YMEvent()
        event.chapter = chapter
        event.page = page
        event.element_group = element_group
        event.element = element
        event.action = action
        event.parameters = YMEvent.Parameters()
        event.parameters.event_type = event_type
        event.parameters.event_group = event_group
        event.parameters.ui_type = ui_type
        event.parameters.ui_name = ui_name
        event.parameters.placement = placement
        event.parameters.action_type = action_type
        event.parameters.result_value = result_value
        event.parameters.event_name = eventName
        preferences?.let {
            // user_auth becomes "1" or "0". The account fields below are set only when the user is
            // logged in, and cid becomes the string "null" if App.info or its id is null.
            event.parameters.user_auth = if (it.isLogin()) "1" else "0"
            if (it.isLogin()) {
                event.parameters.cid = App.info?.id.toString()
                event.parameters.passmedia_id = App.info?.pass_media_id
                event.parameters.user_subscription = App.user_subscription
                event.parameters.user_subscription_id = App.user_subscription_id
            }
        }
        event.parameters.device_manufacturer = Build.MANUFACTURER
        event.parameters.device_model = Build.MODEL
        // The event_type argument ("click" or "view") is used as the AppMetrica event name, and
        // the YMEvent's json value is sent as its parameters.
        AppMetrica.reportEvent(event_type, event.json)
    }
}
