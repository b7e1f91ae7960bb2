package helpers.params

import android.os.Bundle
import com.zentafen.club.data.model.analytics.params.BaseAnalyticsParam

/** Puts an analytics parameter into an event's bundle under its title, by the type of its value. */
object ParamsHelper {
    fun add(bundle: Bundle, param: BaseAnalyticsParam<*>) {
        val key = param.paramTitle?.title
        when (val value = param.value) {
            null -> bundle.putString(key, null)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            else -> bundle.putString(key, value.toString())
        }
    }
}
