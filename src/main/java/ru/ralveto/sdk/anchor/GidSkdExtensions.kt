/*
 * Adds the anchor module's operations to GidSdk as extension functions, each wrapping one request
 * object. The callback-based functions pass the request and the callback to GidSdk.execute, and
 * the callback's two parameters carry either a result or a Throwable. The intent, storage and sync
 * functions instead call the request's own execute and return its result directly. An error from
 * one of these is thrown to the caller rather than handed to a callback.
 */
package ru.ralveto.sdk.anchor

import android.content.Intent
import ru.ralveto.sdk.GidSdk
import ru.ralveto.sdk.anchor.businesslayer.AllAnchorUsersRequest
import ru.ralveto.sdk.anchor.businesslayer.AllUsersRequest
import ru.ralveto.sdk.anchor.businesslayer.AuthOtpRequest
import ru.ralveto.sdk.anchor.businesslayer.CheckPhoneRequest
import ru.ralveto.sdk.anchor.businesslayer.CodeStateRequest
import ru.ralveto.sdk.anchor.businesslayer.CreateAddAccountIntentRequest
import ru.ralveto.sdk.anchor.businesslayer.CreateGetTokenIntentRequest
import ru.ralveto.sdk.anchor.businesslayer.CreateLightIntentRequest
import ru.ralveto.sdk.anchor.businesslayer.LoginOtpRequest
import ru.ralveto.sdk.anchor.businesslayer.RefreshTokenRequest
import ru.ralveto.sdk.anchor.businesslayer.RegistrationOtpRequest
import ru.ralveto.sdk.anchor.businesslayer.StorageTypeRequest
import ru.ralveto.sdk.anchor.businesslayer.SyncAccountsRequest
import ru.ralveto.sdk.anchor.businesslayer.UserRequest
import ru.ralveto.sdk.anchor.objects.AnchorClientInfo
import ru.ralveto.sdk.anchor.objects.AuthenticatorParameters
import ru.ralveto.sdk.objects.AuthParameters
import ru.ralveto.sdk.objects.GidAccount
import ru.ralveto.sdk.objects.GidUser
import ru.ralveto.sdk.objects.LoginOtpInfo
import ru.ralveto.sdk.objects.OAuth2Info
import ru.ralveto.sdk.objects.OpenAuthToken
import ru.ralveto.sdk.objects.PhoneInfo
import ru.ralveto.sdk.objects.RegistrationOtpInfo

fun GidSdk.checkPhone(phone: String, callback: (PhoneInfo?, Throwable?) -> Unit) {
    execute(CheckPhoneRequest(phone), callback)
}

fun GidSdk.requestLoginOtp(phone: String, callback: (LoginOtpInfo?, Throwable?) -> Unit) {
    execute(LoginOtpRequest(phone), callback)
}

fun GidSdk.requestRegisterOtp(phone: String, callback: (RegistrationOtpInfo?, Throwable?) -> Unit) {
    execute(RegistrationOtpRequest(phone), callback)
}

fun GidSdk.authOtp(phone: String, otp: String, otpSid: String, callback: (GidAccount?, Throwable?) -> Unit) {
    execute(AuthOtpRequest(phone, otp, otpSid), callback)
}

fun GidSdk.user(name: String, callback: (GidUser?, Throwable?) -> Unit) {
    execute(UserRequest(name), callback)
}

/**
 * Delivers only a list of strings, while allAnchorUsers delivers full GidUser objects from the
 * same request that backs the content provider's accounts query.
 */
fun GidSdk.users(callback: (List<String>?, Throwable?) -> Unit) {
    execute(AllUsersRequest(), callback)
}

fun GidSdk.allAnchorUsers(callback: (List<GidUser>?, Throwable?) -> Unit) {
    execute(AllAnchorUsersRequest(), callback)
}

fun GidSdk.refreshToken(phone: String, callback: (OpenAuthToken?, Throwable?) -> Unit) {
    execute(RefreshTokenRequest(phone), callback)
}

/**
 * Builds a CodeStateRequest from the token, the client info and the auth parameters and delivers
 * an OAuth2Info.
 */
fun GidSdk.authOpen(token: OpenAuthToken, clientInfo: AnchorClientInfo, parameters: AuthParameters, callback: (OAuth2Info?, Throwable?) -> Unit) {
    execute(CodeStateRequest(token, clientInfo, parameters), callback)
}

/**
 * packageName and params go to the request as given, and the Intent is returned from this call
 * rather than through a callback.
 */
fun GidSdk.createAddAccountIntent(packageName: String, params: AuthenticatorParameters): Intent = CreateAddAccountIntentRequest(packageName, params).execute()

fun GidSdk.createGetAuthTokenIntent(packageName: String, params: AuthenticatorParameters): Intent = CreateGetTokenIntentRequest(packageName, params).execute()

/**
 * Runs the same request as the content provider's storage query, but an exception here reaches the
 * caller instead of being logged and turned into null.
 */
fun GidSdk.storageType() = StorageTypeRequest().execute()

fun GidSdk.createLightIntent(packageName: String): Intent = CreateLightIntentRequest(packageName).execute()

/**
 * The return type is whatever SyncAccountsRequest.execute returns, and any exception from it
 * reaches the caller.
 */
fun GidSdk.syncAccounts() = SyncAccountsRequest().execute()
