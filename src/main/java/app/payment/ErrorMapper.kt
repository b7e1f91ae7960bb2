package app.payment

/** The result for a failure that is neither the server's error, a timeout nor a lost connection. */
object ErrorMapper {
    fun mapException(): PaymentResult2 = PaymentResult2.Exception("Непредвиденная ошибка")
}
