/*
 * Delegates all Configuration members to the wrapped instance, adding a read-only flag.
 */
package com.dorsaren.core

class DebugConfiguration(baseConfiguration: Configuration) :
    Configuration by baseConfiguration {

    var useProgressiveRead: Boolean = false
        private set
}
