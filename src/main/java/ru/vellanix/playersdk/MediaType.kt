/*
 * Lists the media formats the SDK names; HLS is the only one.
 */
package ru.vellanix.playersdk

enum class MediaType {
    HLS
}
