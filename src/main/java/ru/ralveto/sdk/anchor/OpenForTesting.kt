package ru.ralveto.sdk.anchor

/**
 * This annotation allows us to open some classes or functions for testing.
 */

@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class OpenForTesting
