/*
 * IS_RC is a const, so its uses are inlined when compiling.
 */
package com.dorsaren.core

object BuildConfig {
    const val IS_RC = false
}
