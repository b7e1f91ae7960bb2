/*
 * Signals a failed server start; WebSocketFacade catches it to retry on the next port.
 */
package com.dorsaren.core.server

class StartServerException(port: Int) : RuntimeException("Can`t start server on port=$port")
