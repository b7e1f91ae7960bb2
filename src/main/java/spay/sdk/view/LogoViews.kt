package spay.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import coil.load
import ru.evtatia.sdk.kassa.payments.R
import spay.sdk.domain.model.response.bnpl.ButtonBnpl

// The logo views of the SDK's sheets: each loads the logo at the address the server gave.

/** The merchant's logo on the order sheet. */
class MerchantLogoCompositeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    fun setUrl(url: String?) {
        url?.let { load(it) }
    }
}

/** A card's logo: up to three marks (payment system, bank, card product) in a row. */
class CardLogoCompositeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    val firstLogoView = ImageView(context)
    val secondLogoView = ImageView(context)
    val thirdLogoView = ImageView(context)

    init {
        listOf(firstLogoView, secondLogoView, thirdLogoView).forEach {
            addView(it, LayoutParams(resources.getDimensionPixelSize(R.dimen.spay_logo_size), LayoutParams.MATCH_PARENT))
        }
    }

    fun setUrl(url: String?) = CardLogoBinder.bind(this, url, firstLogoView, secondLogoView, thirdLogoView)
}

/** Puts a card's logo into its view: the address may list several marks, separated by ';'. */
object CardLogoBinder {
    fun bind(view: CardLogoCompositeView, url: String?, vararg marks: ImageView) {
        val urls = url?.split(';')?.filter { it.isNotBlank() }.orEmpty()
        marks.forEachIndexed { i, mark ->
            mark.visibility = if (i < urls.size) VISIBLE else GONE
            urls.getOrNull(i)?.let { mark.load(it) }
        }
        view.contentDescription = urls.joinToString(";")
    }

    private const val VISIBLE = android.view.View.VISIBLE
    private const val GONE = android.view.View.GONE
}

/** The "pay in parts" button of the order sheet: the offer's header and, when it can be chosen, the plan. */
class BnplButtonCompositeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val logo = ImageView(context)
    val header = TextView(context)
    val subtitle = TextView(context)

    init {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.spay_bg_bnpl_button)
        addView(logo)
        addView(header)
        addView(subtitle)
    }

    fun setViewItemInfo(bnpl: ButtonBnpl) {
        visibility = VISIBLE
        header.text = bnpl.header
        subtitle.text = bnpl.content
    }

    fun setEnabledWithLogoAndSubtitle(numOfPayments: String, payment: Long, bnpl: ButtonBnpl) {
        isEnabled = true
        logo.load(bnpl.activeButtonLogo)
        subtitle.text = context.getString(R.string.spay_bnpl_button_subtitle, numOfPayments,
            app.payment.AmountFormatter.formatAmount(payment))
    }

    fun setDisabledState(bnpl: ButtonBnpl) {
        isEnabled = false
        bnpl.inactiveButtonLogo?.let { logo.load(it) }
    }

    fun hideButton() {
        visibility = GONE
    }
}
