/*
 * Parses JSON response bodies into SDK value objects and turns maps into JSON or form-encoded
 * request bodies. Each create method parses the whole string with JSONObject and reads fields
 * through the small typed helpers, using the key names in the Fields companion. Required fields
 * use the throwing getters, so a missing or wrongly typed key raises JSONException instead of
 * producing a partial object. Only the refresh token is optional.
 */
package ru.ralveto.sdk.datalayer

import android.net.Uri

import org.json.JSONObject

import ru.ralveto.sdk.objects.LoginOtpInfo
import ru.ralveto.sdk.objects.OAuth2Info
import ru.ralveto.sdk.objects.OpenAuthToken
import ru.ralveto.sdk.objects.PhoneInfo
import ru.ralveto.sdk.objects.RegistrationOtpInfo
import ru.ralveto.sdk.objects.ScoreInfo
import ru.ralveto.sdk.objects.UserInfo

class GidObjectFactory {

    /**
     * All ten keys are required; a missing key throws JSONException.
     */
    fun createPhoneInfo(string: String): PhoneInfo {
        val json = JSONObject(string)
        return PhoneInfo(
            success = boolean(json, success),
            confirmed = boolean(json, confirmed),
            inactive = boolean(json, inactive),
            tos = boolean(json, tos),
            has_password = boolean(json, has_password),
            restore_password_window = int(json, restore_password_window),
            accept_targeting = boolean(json, accept_targeting),
            deleted = boolean(json, deleted),
            lite = boolean(json, lite),
            has_reset_password = boolean(json, has_reset_password)
        )
    }

    fun createOtpInfo(string: String): LoginOtpInfo {
        val json = JSONObject(string)
        return LoginOtpInfo(
            status = string(json, status),
            waitSeconds = int(json, wait_seconds),
            smsId = string(json, sms_id),
            otpSid = string(json, otp_sid)
        )
    }

    fun createRegisterInfo(string: String): RegistrationOtpInfo {
        val json = JSONObject(string)
        return RegistrationOtpInfo(
            id = string(json, id),
            phone = string(json, phone),
            smsId = string(json, sms_id),
            otpSid = string(json, otp_sid)
        )
    }

    /**
     * Only refresh_token is optional. A response without it still parses, with an empty
     * refreshToken, while a missing id_token, access_token, token_type or expires_in throws.
     */
    fun createOpenAuthToken(string: String): OpenAuthToken {
        val json = JSONObject(string)
        return OpenAuthToken(
            idToken = string(json, id_token),
            accessToken = string(json, access_token),
            tokenType = string(json, token_type),
            refreshToken = safeString(json, refresh_token),
            expiresIn = long(json, expires_in)
        )
    }

    /**
     * All four list fields must be JSON arrays that are present, or getJSONArray throws.
     */
    fun createScoreInfo(string: String): ScoreInfo {
        val json = JSONObject(string)
        return ScoreInfo(
            action = string(json, action),
            channel = string(json, channel),
            comments = stringList(json, comments),
            id = string(json, id),
            queues = stringList(json, queues),
            rules = stringList(json, rules),
            score = int(json, score),
            tags = stringList(json, tags)
        )
    }

    /**
     * Reads the redirect_to URI and pulls values out of its query string. For example, a query of
     * code=abc&state=xyz gives OAuth2Info(code="abc", state="xyz"). If the query carries
     * error_code=denied, it throws IllegalStateException("error_code=denied") before code is
     * looked at.
     */
    fun createOAuth2Info(string: String): OAuth2Info {
        val json = JSONObject(string)
        val uri = Uri.parse(string(json, redirect_to))
        uri.getQueryParameter(error_code)?.let {
            throw IllegalStateException("$error_code=$it")
        }
        // Each !! throws NullPointerException when that query parameter is absent.
        val code = uri.getQueryParameter(code)!!
        val state = uri.getQueryParameter(state)!!
        return OAuth2Info(
            code = code,
            state = state
        )
    }

    fun createUserInfo(string: String): UserInfo {
        val json = JSONObject(string)
        return UserInfo(
            sub = string(json, sub),
            phone = string(json, phone)
        )
    }

    /**
     * Every value is stored through toString(), so numbers, booleans and null all become JSON
     * strings. For example, mapOf("a" to 1, "b" to null) gives {"a":"1","b":"null"}.
     */
    fun toJsonString(map: Map<String, Any?>): String {
        val json = JSONObject()
        for ((k, v) in map) {
            json.put(k, v.toString())
        }
        return json.toString()
    }

    /**
     * Joins the pairs as key=value in map iteration order, separated by "&". For example,
     * mapOf("a" to 1, "b" to "x") gives "a=1&b=x", and an empty map gives "". Keys and values are
     * written as their plain text with no escaping, and a null value becomes "null".
     */
    fun toFormString(map: Map<String, Any?>): String {
        var string = ""
        for ((k, v) in map) {
            if (string.isNotEmpty()) {
                string += "&"
            }
            string += "${k}=${v}"
        }
        return string
    }

    /**
     * These typed readers wrap the org.json getters, which throw JSONException when the key is
     * missing or the value cannot be converted.
     */
    protected fun int(json: JSONObject, key: String): Int {
        return json.getInt(key)
    }

    protected fun boolean(json: JSONObject, key: String): Boolean {
        return json.getBoolean(key)
    }

    protected fun string(json: JSONObject, key: String): String {
        return json.getString(key)
    }

    protected fun long(json: JSONObject, key: String): Long {
        return json.getLong(key)
    }

    // Returns an empty string when the key is missing
    protected fun safeString(json: JSONObject, key: String): String {
        return json.optString(key)
    }

    /**
     * Copies the array elements in order; an empty JSON array gives an empty list.
     */
    protected fun stringList(json: JSONObject, key: String): List<String> {
        val list = mutableListOf<String>()
        val array = json.getJSONArray(key)
        for (index in 0 until array.length()) {
            list.add(array.getString(index))
        }
        return list
    }

    /**
     * Each value is the exact JSON key or URI query parameter name looked up by the methods above,
     * so changing a value changes which field is read.
     */
    protected companion object Fields {
        const val success = "success"
        const val confirmed = "confirmed"
        const val inactive = "inactive"
        const val tos = "tos"
        const val has_password = "has_password"
        const val restore_password_window = "restore_password_window"
        const val accept_targeting = "accept_targeting"
        const val deleted = "deleted"
        const val lite = "lite"
        const val has_reset_password = "has_reset_password"

        const val status = "status"
        const val wait_seconds = "wait_seconds"
        const val sms_id = "sms_id"
        const val otp_sid = "otp_sid"

        const val id = "id"
        const val phone = "phone"

        const val client_id = "client_id"
        const val redirect_uri = "redirect_uri"
        const val nonce = "nonce"

        const val id_token = "id_token"
        const val token_type = "token_type"
        const val refresh_token = "refresh_token"
        const val expires_in = "expires_in"
        const val access_token = "access_token"

        const val action = "action"
        const val channel = "channel"
        const val comments = "comments"
        const val queues = "queues"
        const val rules = "rules"
        const val score = "score"
        const val tags = "tags"

        const val redirect_to = "redirect_to"
        const val error_code = "error_code"
        const val code = "code"
        const val state = "state"

        const val sub = "sub"
    }
}
