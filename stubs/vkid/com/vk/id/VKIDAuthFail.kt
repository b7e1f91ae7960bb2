// Stand-in (stubs/): the VK ID sign-in SDK (com.vk.id), see AccessToken.kt.
package com.vk.id

/** Why a VK ID sign-in gave no token. */
sealed class VKIDAuthFail(val description: String) {
    /** The person closed the sign-in. */
    class Canceled(description: String) : VKIDAuthFail(description)

    /** The sign-in service did not sign the person in. */
    class FailedOAuth(description: String) : VKIDAuthFail(description)
}
