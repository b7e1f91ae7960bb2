package ru.ralveto.sdk

import android.accounts.Account
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import java.security.NoSuchAlgorithmException
import ru.ralveto.sdk.businesslayer.AbstractRequest
import ru.ralveto.sdk.businesslayer.CreateAnchorIntentRequest
import ru.ralveto.sdk.businesslayer.FetchAnchorAccountsRequest
import ru.ralveto.sdk.businesslayer.FetchAnchorCookiesRequest
import ru.ralveto.sdk.businesslayer.FindAnchorRequest
import ru.ralveto.sdk.businesslayer.FindPrimaryAnchorApp
import ru.ralveto.sdk.businesslayer.GetTokenForUserRequest
import ru.ralveto.sdk.businesslayer.GidOAuth2CodeRequest
import ru.ralveto.sdk.businesslayer.GidProvider
import ru.ralveto.sdk.businesslayer.LogoutBrowserIntentRequest
import ru.ralveto.sdk.businesslayer.LogoutRequest
import ru.ralveto.sdk.businesslayer.LogoutWebViewIntentRequest
import ru.ralveto.sdk.businesslayer.OAuth2BrowserIntentRequest
import ru.ralveto.sdk.businesslayer.OAuth2WebViewIntentRequest
import ru.ralveto.sdk.businesslayer.SampleAuthCodeRequest
import ru.ralveto.sdk.businesslayer.SampleOAuth2CodeRequest
import ru.ralveto.sdk.businesslayer.ScoreRequest
import ru.ralveto.sdk.businesslayer.UserInfoRequest
import ru.ralveto.sdk.datalayer.GidPermissionManager
import ru.ralveto.sdk.datalayer.IBackendApi
import ru.ralveto.sdk.log.GidLogger
import ru.ralveto.sdk.log.ILogger
import ru.ralveto.sdk.objects.AnchorApp
import ru.ralveto.sdk.objects.GidAccount
import ru.ralveto.sdk.objects.GidConfig
import ru.ralveto.sdk.objects.OpenAuthToken
import ru.ralveto.sdk.objects.ScoreInfo
import ru.ralveto.sdk.objects.UserInfo

/**
 * Основной объект для работы с SDK ГИД.
 * Особенности работы:
 *  - Инициализировать SDK: [initialize]
 */
object GidSdk {

    private lateinit var provider: GidProvider
    var isInitialized = false
        private set


    /**
     * Инициализирует GID SDK на основе параметров, указанных в strings.xml.
     * Ключи (строки) для подстановки:
     *  - gid_client_id
     *  - gid_secret
     *  - gid_base_url
     *  - gid_backend_base_url
     *  - gid_scope
     *  - gid_redirect_url_scheme
     *  - gid_redirect_url_anchor_host
     *  - gid_redirect_url_oauth2_host
     *  - gid_redirect_url_logout_host
     *  - gid_anchor_apps - набор строк (string-array) с package-name приложений-якорей.
     *
     * @param context контекст приложения.
     * @param backendApiClass класс с имплементацией интерфейса [IBackendApi]. Если задан, то для него
     *                        регистрируется фабрика в [GidServiceLocator].
     */
    fun initialize(context: Context, backendApiClass: Class<out IBackendApi>? = null) {
        val clientId = context.getString(R.string.gid_client_id)
        val secret = context.getString(R.string.gid_secret)
        val baseUrl = context.getString(R.string.gid_base_url)
        val backendBaseUrl = context.getString(R.string.gid_backend_base_url)
        val scope = context.getString(R.string.gid_scope)
        val anchorRedirectUri = createAnchorRedirectUrl(context)
        val oauth2RedirectUri = createOAuth2RedirectUrl(context)
        val logoutRedirectUrl = createLogoutRedirectUrl(context)
        val anchorApps = context.resources.getStringArray(R.array.gid_anchor_apps).toList()
        val config = GidConfig(
            clientId = clientId,
            secret = secret,
            baseUrl = baseUrl,
            backendBaseUrl = backendBaseUrl,
            scope = scope,
            anchorRedirectUri = anchorRedirectUri,
            oauth2RedirectUri = oauth2RedirectUri,
            logoutRedirectUri = logoutRedirectUrl,
            anchorApps = anchorApps
        )
        // Builds the config from resources and delegates. An empty resource string fails the blank
        // checks in the overload below.
        initialize(context, config, backendApiClass)
    }


    /**
     * Инициализирует GID SDK на основе [config]. Если какое-либо из обязательных полей [config] пустое,
     * выбрасывается [IllegalStateException]. Если задан [backendApiClass], то для него регистрируется фабрика.
     * */
    fun initialize(
        context: Context,
        config: GidConfig,
        backendApiClass: Class<out IBackendApi>? = null
    ) {
        // All required fields are validated before any SDK state is touched, so a blank field
        // throws IllegalStateException and leaves the service locator, provider and lifecycle
        // callbacks exactly as they were. The secret and the logout redirect URL are not checked
        // here.
        checkField("clientId", config.clientId)
        checkField("baseUrl", config.baseUrl)
        checkField("ba\u0441kendBaseUrl", config.backendBaseUrl)
        checkField("scope", config.scope)
        checkField("anchorRedirectUri", config.anchorRedirectUri)
        checkField("oauth2RedirectUri", config.oauth2RedirectUri)

        // Registered before the locator is reset. addFactory puts the factory at the head of the
        // list, so it is asked before the built-in GidFactory. The reset also drops cached
        // instances, so the next inject goes through the new factory order.
        backendApiClass?.let {
            val factory = BackendApiFactory(it)
            GidServiceLocator.addFactory(factory)
        }
        // Clears every cached dependency and closes the Closeable ones. It must run before the
        // provider is injected so that the provider and everything it pulls in are built against
        // this config and context.
        GidServiceLocator.initialize(context, config)
        provider = GidServiceLocator.inject(GidProvider::class.java)
        AntiFraudWrapper.activate(context)
        // Lifecycle callbacks are only registered for an Application context. Passing an Activity
        // context skips them. Every call to initialize with an Application registers one more
        // callback instance.
        if (context is Application) {
            context.registerActivityLifecycleCallbacks(GidLifecycleCallbacks())
        }
        // Set last, so if any earlier step throws on the first initialization, execute keeps
        // rejecting requests.
        isInitialized = true
    }


    /**
     * Выполняет подмену настроек [GidConfig].
     */
    fun setDebugConfig(config: GidConfig) {
        // Only replaces the cached config entry. Objects already built keep the config they were
        // created with, and the next initialize overwrites this one.
        GidServiceLocator.setDebugConfig(config)
    }


    /**
     * Добавляет коллбек для логирования внутреннего процесса SDK.
     * @param tag тег для передачи в коллбек.
     * */
    fun addLogger(logger: ILogger, tag: String = "GID_SDK") {
        GidLogger.addLogger(logger, tag)
    }


    /**
     * Выполняет выход для аккаунта [accountName].
     */
    fun logout(
        accountName: String,
        callback: (success: Boolean, error: Throwable?) -> Unit
    ) {
        execute(LogoutRequest(accountName), callback)
    }


    /**
     * Запрашивает данные о скоринговом балле пользователя, связанного с аккаунтом [accountName].
     */
    fun requestScore(
        accountName: String,
        callback: (score: ScoreInfo?, error: Throwable?) -> Unit
    ) {
        execute(ScoreRequest(accountName), callback)
    }


    /**
     * Находит приложение-якорь.
     * @return [AnchorApp] данные приложения-якоря
     */
    fun findAnchor(callback: (account: AnchorApp?, error: Throwable?) -> Unit) {
        execute(FindAnchorRequest(), callback)
    }


    /**
     * Загружает список аккаунтов пользователей, которые закреплены у якорного приложения на устройстве.
     */
    fun fetchAnchorAccounts(callback: (account: List<Account>, error: Throwable?) -> Unit) {
        execute(FetchAnchorAccountsRequest(), callback)
    }


    /**
     * Запрашивает сессионную куку якоря.
     */
    fun fetchAnchorCookies(callback: (cookieValue: String?, error: Throwable?) -> Unit) {
        execute(FetchAnchorCookiesRequest(), callback)
    }


    /**
     * Находит наиболее предпочтительный якорь-приложение. См [FindPrimaryAnchorApp]
     */
    fun findPrimaryApp(callback: (result: String?, error: Throwable?) -> Unit) {
        execute(FindPrimaryAnchorApp(), callback)
    }


    /**
     * Создаёт [Intent] для авторизации через приложение-якорь [anchor].
     * @throws NoSuchAlgorithmException если на устройстве не доступен требуемый алгоритм
     */
    @Throws(NoSuchAlgorithmException::class)
    fun createAuthIntent(anchor: AnchorApp): Intent {
        // Runs the request directly rather than through execute, so there is no isInitialized
        // check on this path.
        return CreateAnchorIntentRequest(anchor).execute()
    }


    /**
     * Создаёт [Intent] для доступа к странице авторизации ГИД в браузере.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun createOAuth2BrowserIntent(): Intent {
        return OAuth2BrowserIntentRequest().execute()
    }


    /**
     * Создаёт [Intent] для доступа к странице авторизации ГИД в webview.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun createOAuth2WebViewIntent(): Intent {
        return OAuth2WebViewIntentRequest().execute()
    }


    /**
     * Создаёт [Intent] экрана логаута в браузере ([LogoutBrowserIntentRequest]).
     */
    fun createLogoutBrowserIntent(): Intent {
        return LogoutBrowserIntentRequest().execute()
    }


    /**
     * Создаёт [Intent] экрана логаута в webview ([LogoutWebViewIntentRequest]).
     */
    fun createLogoutWebViewIntent(): Intent {
        return LogoutWebViewIntentRequest().execute()
    }


    /**
     * Обменивает код авторизации ([code]) на аккаунт пользователя ([GidAccount]).
     */
    fun oauth2Code(
        code: String,
        state: String,
        callback: (result: GidAccount?, error: Throwable?) -> Unit
    ) {
        execute(SampleOAuth2CodeRequest(code, state), callback)
    }


    /**
     * Обменивает код авторизации ([code]) на аккаунт пользователя при помощи [GidOAuth2CodeRequest].
     */
    fun gidOAuth2Code(
        code: String,
        state: String,
        callback: (result: GidAccount?, error: Throwable?) -> Unit
    ) {
        execute(GidOAuth2CodeRequest(code, state), callback)
    }


    /**
     * Запрашивает данные о пользователе на основе [token].
     */
    fun requestUserInfo(
        token: OpenAuthToken,
        callback: (result: UserInfo?, error: Throwable?) -> Unit
    ) {
        execute(UserInfoRequest(token), callback)
    }


    /**
     * Получает аккаунт пользователя на основе кода авторизации ([code]), выданного якорным приложением.
     * @param phone номер телефона пользователя.
     */
    fun authCode(
        phone: String,
        code: String,
        state: String,
        callback: (result: GidAccount?, error: Throwable?) -> Unit
    ) {
        execute(SampleAuthCodeRequest(phone, code, state), callback)
    }


    /**
     * Запрашивает токен пользователя для аккаунта [accountName].
     */
    fun token(
        accountName: String,
        callback: (result: OpenAuthToken?, error: Throwable?) -> Unit
    ) {
        execute(GetTokenForUserRequest(accountName), callback)
    }


    /**
     * Создаёт [GidPermissionManager] для [activity].
     */
    fun getPermissionManager(activity: AppCompatActivity): GidPermissionManager {
        return GidPermissionManager(activity)
    }


    /**
     * Every callback-based public call goes through here. Calling before initialize has completed
     * throws IllegalStateException instead of reaching the lateinit provider.
     */
    fun <RESPONSE> execute(
        request: AbstractRequest<RESPONSE>,
        callback: (result: RESPONSE, error: Throwable?) -> Unit
    ) {
        if (!isInitialized) {
            throw IllegalStateException("GidSdk is not initialized!")
        }
        provider.execute(request) { result, error -> callback(result as RESPONSE, error) }
    }


    /**
     * Генерирует строку вида "${scheme}://{host}".
     * [scheme] считывает из [R.string.gid_redirect_url_scheme],
     * [host] считывает из [R.string.gid_redirect_url_anchor_host].
     */
    private fun createAnchorRedirectUrl(
        context: Context
    ): String {
        val uriScheme = "${context.getString(R.string.gid_redirect_url_scheme)}://"
        val host: String = context.getString(R.string.gid_redirect_url_anchor_host)
        return uriScheme + host
    }


    /**
     * Генерирует строку вида "${scheme}://{host}".
     * [scheme] считывает из [R.string.gid_redirect_url_scheme],
     * [host] считывает из [R.string.gid_redirect_url_oauth2_host].
     */
    private fun createOAuth2RedirectUrl(
        context: Context
    ): String {
        val uriScheme = "${context.getString(R.string.gid_redirect_url_scheme)}://"
        val host: String = context.getString(R.string.gid_redirect_url_oauth2_host)
        return uriScheme + host
    }


    private fun createLogoutRedirectUrl(
        context: Context
    ): String {
        // Same pattern with the logout host. The result is not checked for blankness during
        // initialize.
        val uriScheme = "${context.getString(R.string.gid_redirect_url_scheme)}://"
        val host: String = context.getString(R.string.gid_redirect_url_logout_host)
        return uriScheme + host
    }


    /** Проверяет, что [value] не пустая и не состоит из пробелов. Если это не так, то выбрасывается
     * [IllegalStateException]
     */
    private fun checkField(field: String, value: String) {
        // isBlank also rejects strings made only of whitespace, not just empty ones.
        if (value.isBlank()) {
            throw IllegalStateException("Can't Initialize GidSkd - Field '$field' is blank")
        }
    }
}
