package nskobfuscated.errors

import nskobfuscated.error.ErrorInfo

/** The server has no such item (HTTP 404): an article that is gone shows its content as unavailable. */
class NotFoundError(message: String?) : ErrorInfo(404, message, message)
