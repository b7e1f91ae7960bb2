package ru.ralveto.sdk.objects

import androidx.annotation.Keep
import org.json.JSONException
import org.json.JSONObject
import ru.ralveto.sdk.datalayer.GidUtils

/**
 * Класс для хранения и сериализации токенов GidId
 */
@Keep
data class OpenAuthToken(
    val idToken: String,
    val accessToken: String,
    val tokenType: String,
    val refreshToken: String,
    val expiresIn: Long,
    val createdAt: Long = GidUtils.unixTimeStamp()
) {

    /**
     * Проверим, не истекло ли время жизни токена
     */
    val isExpired: Boolean
        get() = GidUtils.unixTimeStamp() - createdAt > expiresIn

    /**
     * Сериализуем токен, для последущего создания той же инстанции класса
     * через [fromString]
     *
     * @return Json строка в которую сериализуются все параметры созданной инстанции
     */
    override fun toString() = JSONObject().apply {
        // Key names must match those read in fromString, or a stored token cannot be restored.
        put("idToken", idToken)
        put("accessToken", accessToken)
        put("tokenType", tokenType)
        put("refreshToken", refreshToken)
        put("expiresIn", expiresIn)
        // createdAt is stored so that isExpired still counts from the original issue time after
        // restore.
        put("createdAt", createdAt)
    }.toString()

    /**
     * Keep lets callers reach fromString by its declared name after shrinking.
     */
    @Keep
    companion object {

        /**
         * Метод для заполнения всех параметров класса из JSON строки
         *
         * @param string JSON строка, содержащая все параметры класса
         */
        @Throws(JSONException::class)
        fun fromString(string: String): OpenAuthToken {
            // Throws JSONException on malformed input; a caller restoring a saved token must
            // handle it.
            val jsonObject = JSONObject(string)

            val idToken = jsonObject.getString("idToken")
            val accessToken = jsonObject.getString("accessToken")
            val tokenType = jsonObject.getString("tokenType")
            val refreshToken = jsonObject.getString("refreshToken")
            // getLong also accepts numeric strings, but throws if the key is absent or not
            // numeric.
            val expiresIn = jsonObject.getLong("expiresIn")
            val createdAt = jsonObject.getLong("createdAt")

            // Passing createdAt explicitly overrides the default, which would otherwise reset the
            // lifetime to now.
            return OpenAuthToken(
                idToken,
                accessToken,
                tokenType,
                refreshToken,
                expiresIn,
                createdAt
            )
        }
    }
}
