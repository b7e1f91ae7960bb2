/*
 * Callback that receives a segment id for each of two kinds of buffer close.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.SegmentId

internal interface OnBufferCloseListener {
    fun onSegmentBufferClose(segmentId: SegmentId)

    fun onAbortReadClose(segmentId: SegmentId)
}
