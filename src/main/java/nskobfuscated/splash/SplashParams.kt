/*
 * Input of the splash step: a single flag, needDelay, compared by value as in any data class.
 */
package nskobfuscated.splash

data class SplashParams(val needDelay: Boolean)
