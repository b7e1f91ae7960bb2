/*
 * Shows one subscription product in a dialog (image, expiry date, operation text and sum) and lets
 * the user cancel its auto-renewal. getInstance packs the values into the fragment arguments.
 * onCreate copies them into fields, and onCreateDialog then inflates the layout, binds the views
 * and wires the two buttons. onResume fills the views from the fields, which only works after
 * onCreateDialog has run. The cancel button hands the request to the presenter, which reports back
 * through onCancel or onCancelError, and every click and each display is sent to AppMetrica
 * through setEvent.
 */
package android.matchclub.ru.matchtv.ui.profile.dialog

import android.app.Dialog
import android.graphics.drawable.PictureDrawable
import android.matchclub.ru.matchtv.App
import android.matchclub.ru.matchtv.R
import android.matchclub.ru.matchtv.moxy.MVPDialogFragment
import android.matchclub.ru.matchtv.preferences.PreferenceHelper
import android.matchclub.ru.matchtv.rest.model.ErrorItem
import android.matchclub.ru.matchtv.rest.model.YMEvent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import io.appmetrica.analytics.AppMetrica
import javax.inject.Inject

/**
 * Implements ProductView so the presenter can report the outcome of a cancellation through
 * onCancel, onCancelError and onNetworkError.
 */
class DialogProductExpire : MVPDialogFragment(), ProductView {

    /**
     * Assigned by the presenter binder rather than in this class, and it must be set before the
     * cancel button is tapped.
     */
    @InjectPresenter
    lateinit var presenter : DialogProductPresenter

    /**
     * Kept as Long in the arguments but narrowed with toInt() when it is passed to the presenter.
     */
    private var id: Long = 0
    private var img: String? = null
    private var dateExpire: String? = null
    private var dateOperation: String? = null
    private var sum: String? = null
    /**
     * When false, onResume hides the third row, its divider and the cancel button, and shows the
     * auto-renewal-cancelled text instead of the operation date.
     */
    private var cancel: Boolean = false

    /**
     * These views are bound in onCreateDialog and used later by onResume and the presenter
     * callbacks, so neither may run before the dialog is built.
     */
    private lateinit var txtExpired: TextView
    private lateinit var txtOperation: TextView
    private lateinit var txtSum: TextView
    private lateinit var imgProduct: ImageView
    private lateinit var btnCancel: Button
    private lateinit var row3: View
    private lateinit var view3: View

    /**
     * Filled by the injection at the top of onCreateDialog and stays null if there is no app
     * component, in which case setEvent leaves out the login fields.
     */
    @JvmField
    @Inject
    var preferences: PreferenceHelper? = null

    companion object {
        private const val ID = "id"
        private const val IMG = "img"
        private const val DATE_EXPIRE = "dateExpire"
        private const val DATE_OPERATION = "dateOperation"
        private const val SUM = "sum"
        private const val CANCEL = "cancel"
        private const val TAG = "DialogProductExpire"

        /**
         * Each argument is stored under its key, and null strings are stored as null; onCreate
         * later turns those nulls into "".
         */
        @JvmStatic
        fun getInstance(id: Long, img:String?, dateExpire: String?, dateOperation: String?,
                        sum: String?, cancel: Boolean): DialogProductExpire {
            val f = DialogProductExpire()
            val args = Bundle()
            args.putLong(ID, id)
            args.putString(IMG, img)
            args.putString(DATE_EXPIRE, dateExpire)
            args.putString(DATE_OPERATION, dateOperation)
            args.putString(SUM, sum)
            args.putBoolean(CANCEL, cancel)
            f.arguments = args
            return f
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Injection happens before any listener can fire, so preferences is ready for setEvent.
        App.getAppComponent()?.inject(this)

        Log.d(TAG, "onCreateDialog getArguments() = $arguments")
        val inflater = requireActivity().layoutInflater
        // Inflated without a parent because the AlertDialog hosts the view, not a container of
        // this fragment.
        val view = checkNotNull(inflater.inflate(R.layout.dialog_product_expire, null, false))
        val builder = AlertDialog.Builder(requireActivity())
        // Passing true forces the style's attributes over the theme's existing values for this
        // builder's context.
        builder.context.theme.applyStyle(R.style.AlertDialogExit, true)

        builder.setView(view)

        imgProduct = view.findViewById(R.id.imgProduct)
        val btnClose: Button = view.findViewById(R.id.btnClose)
        btnCancel = view.findViewById(R.id.btnCancel)
        row3 = view.findViewById(R.id.row3)
        view3 = view.findViewById(R.id.view3)



        // The click is reported before dismiss() so the event is sent while the fragment is still
        // attached.
        btnClose.setOnClickListener {
            setEvent(
                "Профиль",
                "Мои подписки",
                "Модальное окно управления активной подпиской",
                "Кнопка в модальном окне",
                "Клик",
                "click",
                "btn",
                "Закрыть",
                "Управление активной подпиской",
                "clickProfileModalSubscriptionManagementBtnClose"
            )

            dismiss()
        }

        // Only starts the request; the visible result comes later through onCancel or
        // onCancelError.
        btnCancel.setOnClickListener {
            setEvent(
                "Профиль",
                "Мои подписки",
                "Модальное окно управления активной подпиской",
                "Кнопка в модальном окне",
                "Клик",
                "click",
                "btn",
                "Отменить подписку",
                "Управление активной подпиской",
                "clickProfileModalSubscriptionManagementBtnUnsubscribe"
            )

            presenter.cancelSubscriptionV1(id.toInt())
        }

        txtExpired = view.findViewById(R.id.txtExpired)
        txtOperation = view.findViewById(R.id.txtOperation)
        txtSum = view.findViewById(R.id.txtSum)

        return builder.create()
    }

    /**
     * Runs before onCreateDialog, so the fields hold the argument values by the time the dialog is
     * built. getString with a default also returns "" for keys explicitly stored as null, so a
     * null img from getInstance becomes "" here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate getArguments() = $arguments")
        if (arguments != null) {
            id = requireArguments().getLong(ID, 0)
            img = requireArguments().getString(IMG, "")
            dateExpire = requireArguments().getString(DATE_EXPIRE, "")
            dateOperation = requireArguments().getString(DATE_OPERATION, "")
            sum = requireArguments().getString(SUM, "")
            cancel = requireArguments().getBoolean(CANCEL, false)

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d(TAG, "onCreateView = $dateExpire")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Runs on every return to the foreground, so the image load, the text binding and the view
     * event repeat each time.
     */
    override fun onResume() {
        super.onResume()


        // Matches ".svg" anywhere in the string, so "a.svg?v=2" counts as SVG too.
        if(img!!.contains(".svg")) {
            // SVG images are decoded into a PictureDrawable and not cached on disk
            Glide.with(requireContext()).`as`(PictureDrawable::class.java).load(img).apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgProduct)
        }
        else {
            // Other formats go through Glide's default decoding and are cached on disk in both
            // original and transformed form.
            Glide.with(requireContext()).load(img).apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imgProduct)
        }
        txtExpired.text = dateExpire
        txtOperation.text = dateOperation
        txtSum.text = sum

        // For example, with cancel=false the operation text becomes the cancelled label and the
        // other three views are gone; with cancel=true dateOperation stays visible along with the
        // button.
        if(!cancel) {
            txtOperation.text = "Автопродление отменено"
            row3.visibility = View.GONE
            view3.visibility = View.GONE
            btnCancel.visibility = View.GONE
        }

        setEvent(
            "Профиль",
            "Мои подписки",
            "Модальное окно управления активной подпиской",
            "Модальное окно управления активной подпиской",
            "Просмотр",
            "view",
            "modal_window",
            "",
            "Управление активной подпиской",
            "viewProfileSubscriptionsModalSubscriptionManagement"
        )
    }


    /**
     * Applies the same changes as the !cancel branch in onResume, so a successful cancellation
     * leaves the dialog looking as if it had been opened with cancel=false.
     */
    override fun onCancel() {
        Toast.makeText(activity, "Подписка успешно отменена", Toast.LENGTH_LONG).show()
        btnCancel.visibility = View.GONE
        txtOperation.text = "Автопродление отменено"
        row3.visibility = View.GONE
        view3.visibility = View.GONE

    }

    /**
     * Only shows a message and leaves the views as they were, so the cancel button stays available
     * to try again.
     */
    override fun onCancelError(error: ErrorItem?) {
        Toast.makeText(activity, "Произошла ошибка при отмене подписки", Toast.LENGTH_LONG).show()

    }

    /**
     * Every call sends one AppMetrica event named by event_type, with the whole YMEvent serialized
     * as JSON for the payload. event_group is always "user".
     */
    private fun setEvent(chapter: String, page: String, element_group: String, element: String, action: String,
                         event_type: String, ui_type: String, ui_name: String, placement: String, event_name: String) {
        val event = YMEvent()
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

        // The login fields are filled only when preferences was injected and the user is logged
        // in. When App.info is null, cid becomes the string "null".
        preferences?.let {
            event.parameters.user_auth = if(it.isLogin) "1" else "0"

            if(it.isLogin) {
                event.parameters.cid = App.info?.id.toString()
                event.parameters.passmedia_id = App.info?.pass_media_id
                event.parameters.user_subscription = App.user_subscription
                event.parameters.user_subscription_id = App.user_subscription_id
            }
        }

        event.parameters.device_manufacturer = Build.MANUFACTURER
        event.parameters.device_model = Build.MODEL

        event.parameters.ab_name = "МатчТВ AndroidTV"
        event.parameters.ab_variant = "APPMETRICA_APP_ID"

        AppMetrica.reportEvent(event_type, event.getJson());
    }

    /**
     * Network errors leave the dialog unchanged and show no message.
     */
    override fun onNetworkError() {
    }
}
