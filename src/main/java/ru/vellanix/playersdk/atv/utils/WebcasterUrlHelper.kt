package ru.vellanix.playersdk.atv.utils

private const val WEBCASTER_URL_PATTERN =
  "https?://([\\w\\-]+\\.)*video(\\d)*\\.matchtv\\.(zxz.su|ru)/([a-zA-z]+)/start/([^/]+)/([^/]+)/([^/]+)/(\\d+)(\\.\\w+)?(\\?.+)?"

/**
 * Webcaster URL helper functions.
 */
internal class WebcasterUrlHelper {

  /**
   * Case is ignored, so scheme, host and path segments match in any letter case.
   */
  private val webcasterRegex =
    Regex(WEBCASTER_URL_PATTERN, RegexOption.IGNORE_CASE)

  /**
   * Splits [url] into its parts if it matches the webcaster format
   * `<scheme>://...video<n>.matchtv.ru/<table>/start/<ticket>/<eventId>/<sign>/<exp>[?query]`.
   * Returns `null` if it doesn't match or any part is blank.
   * */
  internal fun matchEntire(url: String): WebcasterUrlParts? {
    val match = webcasterRegex.matchEntire(url) ?: return null
    // The first three groups are the optional subdomains, the video number and the domain suffix,
    // so the five named parts are groups four to eight.
    val (_, _, _, table, ticket, eventId, sign, exp) = match.destructured
    return if (table.isNotBlank() && ticket.isNotBlank() && eventId.isNotBlank() && sign.isNotBlank() && exp.isNotBlank()) {
      WebcasterUrlParts(table, ticket, eventId, sign, exp)
    } else {
      null
    }
  }

  /**
   * Returns `true` if [url] matches the webcaster format, see [matchEntire].
   * Returns `false` otherwise.
   * */
  internal fun isWebcasterUrl(url: String): Boolean {
    return matchEntire(url) != null
  }
}
