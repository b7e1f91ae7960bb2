/*
 * Returns value unless it is null, else default: orDefault(null, 5) gives 5.
 */
package nskobfuscated.utils

object ValueHelpers {
    fun <T> orDefault(value: T?, default: T): T = value ?: default
}
