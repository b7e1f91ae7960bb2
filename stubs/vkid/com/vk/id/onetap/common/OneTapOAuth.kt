// Stand-in (stubs/): the VK ID sign-in SDK (com.vk.id), see ../../AccessToken.kt.
package com.vk.id.onetap.common

/** The other services One Tap can sign in with (null: VK itself). */
enum class OneTapOAuth { OK, MAIL }
