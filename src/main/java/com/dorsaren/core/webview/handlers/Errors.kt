/*
 * Builds JsHandlerError values with fixed codes: 1000 for invalid params, 1001 for unknown errors,
 * 1002 for an unknown segment id, 1003 for an unhandled message type and 1004 for an aborted read.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.SegmentId
import com.dorsaren.core.utils.detailedMessage

internal fun invalidParamsError(message: String) =
    JsHandlerError(code = 1000, reason = message)

/**
 * The reason joins the throwable's simple class name with its detailed message.
 */
internal fun unknownError(throwable: Throwable) =
    JsHandlerError(code = 1001, reason = "${throwable.javaClass.simpleName} ${throwable.detailedMessage()}")

internal fun unknownError(message: String) =
    JsHandlerError(code = 1001, reason = message)

internal fun unknownSegmentIdRequest(segmentId: SegmentId, context: String) =
    JsHandlerError(code = 1002, reason = "Unknown segmentId=$segmentId. Context: $context")

internal fun invalidMessageType(messageType: String) =
    JsHandlerError(code = 1003, reason = "No handler for messageType:$messageType")

internal fun abortReadError() =
    JsHandlerError(code = 1004, reason = "Read abort")
