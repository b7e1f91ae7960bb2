/*
 * Opens a payment screen by packing purchase parameters into an Intent, unpacking them when the
 * activity is created, and handing them to an SPBFragment shown in the activity's container.
 * Callers use start, which turns the product, offer and shelve objects into JSON with Gson and
 * launches through an ActivityResultLauncher, so any result goes back to the caller's registered
 * callback. onCreate reads the extras back with the same keys and rebuilds the objects from JSON.
 * It then adds the fragment under the tag "sbp", which onBackPressed looks up to close the screen.
 */
package android.matchclub.ru.matchtv.ui.SPB

import android.app.Activity
import android.content.Intent
import android.matchclub.ru.matchtv.R
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse.Offer
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse.Product
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveData
import android.matchclub.ru.matchtv.ui.base.BaseActivity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.activity.result.ActivityResultLauncher

import com.google.gson.Gson

class SPBActivity : BaseActivity() {

    /**
     * Each of these fields is set once from the launching intent in onCreate and is only passed on
     * to SPBFragment.getNewInstance.
     */
    private var pay_type = 0
    private var type = 0
    private var discount_type = 0
    private var amount = 0
    private var offer_id = 0
    private var event_id = 0
    private var product: Product? = null
    private var offer: Offer? = null
    private var date: Long = 0
    private var period = ""
    private var future = false
    private var strategy = 0
    private var url = ""
    private var shelveData: ShelveData? = null

    /**
     * The extra keys are the only link between start and onCreate, so a key renamed on one side
     * alone makes onCreate fall back to its default value.
     */
    companion object {
        private const val URL_IMAGE = "url_image"
        private const val URL_IMAGE_PRODUCT = "url_image_product"
        private const val DATE = "date"
        private const val PAY_TYPE = "pay_type"
        private const val TYPE = "type"
        private const val DISCOUNT_TYPE = "discount_type"
        private const val AMOUNT = "amount"
        private const val OFFER_ID = "offer_id"
        private const val EVENT_ID = "event_id"
        private const val PERIOD = "period"
        private const val FUTURE = "future"
        private const val PRODUCT_ID = "product_id"
        private const val PRODUCT = "product"
        private const val OFFER = "offer"
        private const val STRATEGY = "STRATEGY"
        private const val CHANNEL_ID = "channelId"
        private const val SHELVE_DATA = "SHELVE_DATA"
        const val TAG = "SPBActivity"

        fun start(pay_type: Int,
                  type: Int,
                  amount: Int,
                  discount_type: Int,
                  product: Product?,
                  offer: Offer?,
                  offer_id: Int,
                  event_id: Int,
                  date: Long,
                  period: String,
                  future: Boolean,
                  strategy: Int,
                  url: String,
                  shelveData: ShelveData?,
                  context: Activity, launcher: ActivityResultLauncher<Intent>) {
            val intent = Intent(context, SPBActivity::class.java)
            intent.putExtra(PAY_TYPE, pay_type)
            intent.putExtra(TYPE, type)
            intent.putExtra(DISCOUNT_TYPE, discount_type)
            intent.putExtra(AMOUNT, amount)
            intent.putExtra(OFFER_ID, offer_id)
            intent.putExtra(EVENT_ID, event_id)
            intent.putExtra(DATE, date)
            intent.putExtra(PERIOD, period)
            intent.putExtra(FUTURE, future)
            intent.putExtra(STRATEGY, strategy)
            intent.putExtra(URL_IMAGE, url)
            // A null product is stored as an empty string rather than left out, and onCreate
            // treats an empty or missing string as no product.
            if (product == null || intent.putExtra(PRODUCT, Gson().toJson(product)) == null) {
                intent.putExtra(PRODUCT, "")
            }
            if (offer == null || intent.putExtra(OFFER, Gson().toJson(offer)) == null) {
                intent.putExtra(OFFER, "")
            }
            Log.d(TAG, "shelveData = $shelveData")
            // The shelve data follows the same rule: JSON when present, otherwise an empty string.
            if (shelveData != null) {
                val shelve = Gson().toJson(shelveData)
                Log.d(TAG, "shelveData json = $shelve")
                if (intent.putExtra(SHELVE_DATA, shelve) == null) {
                    intent.putExtra(SHELVE_DATA, "")
                }
            } else {
                intent.putExtra(SHELVE_DATA, "")
            }
            // The context argument only builds the intent, and the launch itself goes through the
            // launcher.
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val i = intent
        if (i != null) {
            // Missing numeric and boolean extras default to 0 and false, so an intent built
            // without start gives zero values rather than an error.
            pay_type = i.getIntExtra(PAY_TYPE, 0)
            type = i.getIntExtra(TYPE, 0)
            amount = i.getIntExtra(AMOUNT, 0)
            strategy = i.getIntExtra(STRATEGY, 0)
            future = i.getBooleanExtra(FUTURE, false)
            period = i.getStringExtra(PERIOD).toString()
            offer_id = i.getIntExtra(OFFER_ID, 0)
            event_id = i.getIntExtra(EVENT_ID, 0)
            date = i.getLongExtra(DATE, 0)
            discount_type = i.getIntExtra(DISCOUNT_TYPE, 0)
            url = i.getStringExtra(URL_IMAGE).toString()
            val jsons = i.getStringExtra(OFFER)

            // TextUtils.isEmpty is true for both null and the empty string written by start, so
            // either case leaves offer null.
            if (!TextUtils.isEmpty(jsons)) {
                offer = Gson().fromJson(jsons, Offer::class.java)
            } else {
                offer = null
            }

            val jsonp = i.getStringExtra(PRODUCT)
            if (!TextUtils.isEmpty(jsonp)) {
                product = Gson().fromJson(jsonp, Product::class.java)
            } else {
                product = null
            }

            val jsone = i.getStringExtra(SHELVE_DATA)
            Log.d(TAG, "jsons = $jsone")
            // Unlike offer and product, shelveData is only assigned when JSON is present, and
            // otherwise it keeps its initial null.
            if (!TextUtils.isEmpty(jsone)) {
                shelveData = Gson().fromJson(jsone, ShelveData::class.java)
                Log.d(TAG, "shelveData = $shelveData")
            }
        }
        setContentView(R.layout.activity_main_support)
        // On recreation the fragment manager restores the fragment itself, so adding it only on a
        // fresh start avoids a second copy in the container.
        if (savedInstanceState == null) {
        supportFragmentManager.beginTransaction()
            .add(R.id.container,
                SPBFragment.getNewInstance(pay_type,
                    type,
                    amount,
                    discount_type,
                    product,
                    offer,
                    offer_id,
                    event_id,
                    date,
                    period,
                    future,
                    strategy,
                    url,
                    shelveData),
                "sbp")
            .addToBackStack("sbp")
            .commitAllowingStateLoss()
        }
    }

    /**
     * While the "sbp" fragment is present, Back finishes the activity instead of popping the
     * back-stack entry added in onCreate, which would remove the fragment and leave the container
     * empty.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.findFragmentByTag("sbp") != null) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

}
