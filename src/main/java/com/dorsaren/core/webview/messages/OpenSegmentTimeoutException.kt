package com.dorsaren.core.webview.messages

/**
 * Unchecked exception whose fixed message reports that segment.open was not resolved before a
 * timeout.
 */
internal class OpenSegmentTimeoutException : RuntimeException("segment.open not resolved. Timeout")
