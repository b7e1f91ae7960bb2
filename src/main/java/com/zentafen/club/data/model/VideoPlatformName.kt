/*
 * Platform names; VideoPlatform parcels them by constant name, so renaming a constant changes what
 * valueOf accepts.
 */
package com.zentafen.club.data.model

enum class VideoPlatformName {
    SPORTBOX,
    UMA_MEDIA,
    WEBCASTER
}
