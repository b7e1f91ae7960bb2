package com.dorsaren.core.webview

/**
 * The page can't serve the request: it goes to plain HTTP instead.
 */
class UnprocessedRequestException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
