package nskobfuscated.chat

/** A broadcast's chat page and how to open it. */
data class ChatUrl(
    val url: String,
    val isWebViewEnabled: Boolean,
    val chatRoomId: String,
    val isUserLoggedIn: Boolean,
)
