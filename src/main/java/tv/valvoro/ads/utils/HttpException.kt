/*
 * Unchecked error whose message joins an HTTP-style code and text.
 */
package tv.valvoro.ads.utils

internal class HttpException(code: Int,message: String): RuntimeException("Error code:$code, $message") {

}
