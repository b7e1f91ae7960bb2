/*
 * Maps each backend and GID request kind to a URL path string. In each case a string resource read
 * through the Context wins when it is not blank. Otherwise, backend paths come from the injected
 * GidConfig's backendPaths(), and GID paths come from the companion constants. Both methods are
 * when expressions over enums, so each new enum value needs its own branch here before the code
 * compiles.
 */
package ru.ralveto.sdk.datalayer

import android.content.Context

import nskobfuscated.model.GidConfig
import nskobfuscated.resources.StringRes
import nskobfuscated.data.ApiPathProvider

import ru.ralveto.sdk.DiContainer

internal class GidApiPathProvider(private val context: Context) : ApiPathProvider {

    /**
     * Read only by resolveBackendPath, and only when the matching resource string is blank.
     */
    private val pathConfig by DiContainer.inject<GidConfig>()

    // A non-blank string resource overrides the configured or built-in path
    override fun resolveBackendPath(path: BackendPath): String = when (path) {
        // Example: if auth_code_path holds only whitespace, ifBlank treats it as blank and returns
        // authCodePath() from config. If it holds "/x", then "/x" is returned and the config is
        // not touched.
        BackendPath.REQUEST_AUTH_CODE -> context.getString(StringRes.auth_code_path).ifBlank {
            pathConfig.backendPaths().authCodePath()
        }

        BackendPath.REQUEST_AUTH_OTP -> context.getString(StringRes.auth_otp_path).ifBlank {
            pathConfig.backendPaths().authOtpPath()
        }

        BackendPath.REQUEST_OAUTH2_CODE -> context.getString(StringRes.oauth2_code_path).ifBlank {
            pathConfig.backendPaths().oauth2CodePath()
        }

        BackendPath.REQUEST_REFRESH -> context.getString(StringRes.refresh_path).ifBlank {
            pathConfig.backendPaths().refreshPath()
        }

        BackendPath.REQUEST_REVOKE -> context.getString(StringRes.revoke_path).ifBlank {
            pathConfig.backendPaths().revokePath()
        }

        BackendPath.REQUEST_SCORE -> context.getString(StringRes.backend_score_path).ifBlank {
            pathConfig.backendPaths().scorePath()
        }
    }

    /**
     * Follows the same override rule as resolveBackendPath, but falls back to the matching
     * companion constant, so these paths never depend on GidConfig.
     */
    override fun resolveGidPath(path: GidPath): String = when (path) {
        GidPath.REQUEST_CHECK_PHONE -> context.getString(StringRes.check_phone_path).ifBlank {
            REQUEST_CHECK_PHONE
        }

        GidPath.REQUEST_BRANDING -> context.getString(StringRes.branding_path).ifBlank {
            REQUEST_BRANDING
        }

        GidPath.REQUEST_CONFIG -> context.getString(StringRes.config_path).ifBlank {
            REQUEST_CONFIG
        }

        GidPath.REQUEST_CAPTCHA_REFRESH -> context.getString(StringRes.captcha_refresh_path).ifBlank {
            REQUEST_CAPTCHA_REFRESH
        }

        GidPath.REQUEST_CONSENTS -> context.getString(StringRes.consents_path).ifBlank {
            REQUEST_CONSENTS
        }

        GidPath.REQUEST_PUBLIC_BRANDING -> context.getString(StringRes.public_branding_path).ifBlank {
            REQUEST_PUBLIC_BRANDING
        }

        GidPath.REQUEST_PUBLIC_CONFIG -> context.getString(StringRes.public_config_path).ifBlank {
            REQUEST_PUBLIC_CONFIG
        }

        GidPath.REQUEST_PUBLIC_CONSENTS -> context.getString(StringRes.public_consents_path).ifBlank {
            REQUEST_PUBLIC_CONSENTS
        }

        GidPath.REQUEST_REGISTER -> context.getString(StringRes.register_path).ifBlank {
            REQUEST_REGISTER
        }

        GidPath.REQUEST_SCORE -> context.getString(StringRes.score_path).ifBlank {
            REQUEST_SCORE
        }

        GidPath.REQUEST_SEND_OTP_PASSWORD -> context.getString(StringRes.send_otp_password_path).ifBlank {
            REQUEST_SEND_OTP_PASSWORD
        }

        GidPath.REQUEST_SIGN_IN -> context.getString(StringRes.sign_in_path).ifBlank {
            REQUEST_SIGN_IN
        }

        GidPath.REQUEST_USER_INFO -> context.getString(StringRes.user_info_path).ifBlank {
            REQUEST_USER_INFO
        }
    }

    /**
     * These are the default GID paths, returned exactly as written. check_phone, send_otp_password
     * and register use v0.3, and all the others use v1. Only the two v0.3 action paths end with a
     * slash, so code that joins them to a base URL gets exactly this form.
     */
    companion object {
        const val REQUEST_CHECK_PHONE = "/api/v0.3/sdk/actions/check_phone/"
        const val REQUEST_SEND_OTP_PASSWORD = "/api/v0.3/sdk/actions/send_otp_password/"
        const val REQUEST_REGISTER = "/api/v0.3/sdk/accounts/register"
        const val REQUEST_SCORE = "/api/v1/sdk/users/score"
        const val REQUEST_USER_INFO = "/api/v1/userinfo"
        const val REQUEST_SIGN_IN = "/api/v1/sdk/actions/sign-in"
        const val REQUEST_CAPTCHA_REFRESH = "/api/v1/sdk/actions/captcha-refresh"
        const val REQUEST_BRANDING = "/api/v1/sdk/actions/branding"
        /**
         * The mp- variants are the fallbacks for the REQUEST_PUBLIC_* enum values.
         */
        const val REQUEST_PUBLIC_BRANDING = "/api/v1/sdk/actions/mp-branding"
        const val REQUEST_CONSENTS = "/api/v1/sdk/actions/consent/details"
        const val REQUEST_PUBLIC_CONSENTS = "/api/v1/sdk/actions/mp-consent/details"
        const val REQUEST_CONFIG = "/api/v1/sdk/actions/config"
        const val REQUEST_PUBLIC_CONFIG = "/api/v1/sdk/actions/mp-config"
    }
}
