package spay.sdk

import android.app.Application
import app.payment.CertTrustManager
import app.payment.DynatraceConfig
import app.payment.DynatraceUtil
import app.payment.HtmlPageApi
import app.payment.HtmlResponseConverter
import app.payment.HttpLogger
import app.payment.NetworkModule
import app.payment.SPayApi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The SDK's entry point. The merchant app initializes it once with the address of the bank's
 * payment server (its setting: the SDK names no server of its own) and, if it has them, the bank's
 * settings; every payment then talks to that server.
 */
class SPaySdkApp private constructor() {
    lateinit var application: Application
        private set
    var config: SPayConfig? = null
    lateinit var serverUrl: String
        private set

    internal lateinit var api: SPayApi
        private set
    internal lateinit var pageTitleApi: HtmlPageApi
        private set

    fun initialize(application: Application, serverUrl: String, config: SPayConfig? = null) {
        this.application = application
        this.serverUrl = serverUrl.trimEnd('/') + "/"
        this.config = config
        val retrofit = retrofit()
        api = retrofit.create(SPayApi::class.java)
        pageTitleApi = retrofit.create(HtmlPageApi::class.java)
    }

    private fun retrofit(): Retrofit {
        val client: OkHttpClient = NetworkModule.provideOkHttpClient(
            NetworkModule.provideHttpClientBuilder(
                CertTrustManager(application, emptyList()),
                NetworkModule().provideSessionInterceptor(DynatraceConfig(DynatraceUtil())),
                HttpLoggingInterceptor(HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BASIC),
            )
        )
        return Retrofit.Builder().baseUrl(serverUrl).client(client)
            .addConverterFactory(HtmlResponseConverter.factory)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    companion object {
        private val instance = SPaySdkApp()

        @JvmStatic
        fun getInstance() = instance
    }
}
