// Stand-in (stubs/): the VK ID sign-in SDK (com.vk.id) is not served on Maven Central. Only the members
// the phone app calls; the One Tap button never signs in: it answers "not signed in".
package com.vk.id

/** The VK access token a successful sign-in gives. */
class AccessToken(val token: String)
