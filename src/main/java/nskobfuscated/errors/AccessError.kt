package nskobfuscated.errors

import nskobfuscated.error.ErrorInfo

/** The server refuses the content to this user (HTTP 403). */
class AccessError(message: String?) : ErrorInfo(403, message, message)
