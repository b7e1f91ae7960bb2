package app.payment

import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class HttpLogger : HttpLoggingInterceptor.Logger {

    /**
     * Every line OkHttp logs goes to Timber at info level.
     */
    override fun log(message: String) {
        // Переопределить базовый метод логгинга, он вызывается во время обработки сетевого запроса
        Timber.i(message)
    }
}
