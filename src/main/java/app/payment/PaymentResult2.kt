/*
 * A closed set of states and outcomes for the payment flow: idle and loading markers, wrappers
 * around API response bodies, error cases and a device-parameter report. Code such as
 * PaymentTokenFlow builds one of these and passes it to the storage's submitAction. Because the
 * class is sealed, every subtype is declared here.
 */
package app.payment

import spay.sdk.domain.model.response.ListOfCardsResponseBody
import spay.sdk.domain.model.response.OrderScreenDataResponse
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.SessionIdResponseBody

sealed class PaymentResult2 {

    object Idle : PaymentResult2()

    data class Loading(val loadingStatus: LoadingStatus) : PaymentResult2()

    /**
     * Api результаты
     */
    data class SessionIdResult(val sessionIdResponseBody: SessionIdResponseBody) : PaymentResult2()
    data class ListOfCardsResult(val listOfCardsResponseBody: ListOfCardsResponseBody) : PaymentResult2() {
    }

    data class PayTokenResult(val payTokenStatus: PaymentTokenResult2) : PaymentResult2()
    data class PayResult(val payStatus: ApiResult) : PaymentResult2()
    data class SPayApiError(val sPayApiError: spay.sdk.domain.model.response.SPayApiError) : PaymentResult2()
    /**
     * The description has a default, so a caller can build this with no arguments and still get a
     * message.
     */
    data class TimeoutException(val description: String = "Время ожидания ответа от сервера истекло") : PaymentResult2()
    /**
     * Because it is nested, the name Exception inside PaymentResult2 refers to this class, not to
     * kotlin.Exception.
     */
    data class Exception(val description: String) : PaymentResult2()
    /**
     * Holds a suspend call, or null when there is none. Equality on lambdas compares references,
     * so two instances are equal only if they hold the same lambda object.
     */
    data class NoInternetConnectionError(val caller: (suspend () -> Unit)?) : PaymentResult2()
    data class SessionStatusResult(val sessionStatus: SessionState) : PaymentResult2()
    object Empty : PaymentResult2()
    /**
     * Результат, если среди переданных [ThreatType] значений выбрасывалось исключение.
     *
     * Это значит, что соответствующие параметры не были заданы
     *
     * Список [notPassedDeviceParams] показывает, какие в точности параметры не были переданы и какие исключения выбрасывались
     * */
    class NotPassedDeviceParams(notPassedDeviceParams: LinkedHashMap<ThreatType, String>) : PaymentResult2() {
        /**
         * Same map instance, exposed as a read-only Map type; iteration follows the insertion
         * order of the LinkedHashMap.
         */
        val notPassedDeviceParams: Map<ThreatType, String> = notPassedDeviceParams
    }
    data class BnplResult(val bnplResponseBody: PaymentPlanBnplResponseBody) : PaymentResult2()
    data class OrderScreenData(val orderScreenData: OrderScreenDataResponse) : PaymentResult2()
}
