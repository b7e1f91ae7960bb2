// Stand-in (stubs/): the VK ID sign-in SDK (com.vk.id), see ../../AccessToken.kt.
package com.vk.id.onetap.common

/** The One Tap button's look: dark for the night theme, light for the day one. */
sealed class OneTapStyle {
    class Dark : OneTapStyle()
    class Light : OneTapStyle()
}
