/*
 * Lists the four peering modes that are set and queried through TeleportApi and recorded in each
 * segment stat.
 */
package com.dorsaren.core

enum class PeeringMode {
    OFF,
    DOWNLOAD,
    UPLOAD,
    FULL
}
