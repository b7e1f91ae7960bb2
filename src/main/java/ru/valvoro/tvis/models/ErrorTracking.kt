/*
 * Failures of loading an overlay ad, as throwables that each carry one fixed VAST error code and
 * message.
 */
package ru.valvoro.tvis.models

/**
 * A VAST error with its code, reported to the ad's error URLs (the [ERRORCODE] macro).
 */
abstract class ErrorTracking : Throwable() {
    /**
     * Each subclass fixes one code: 100s for XML problems, 300s for wrapper and response failures,
     * 503 for an unsupported resource.
     */
    abstract val code: Int
}

class XmlParsingError : ErrorTracking() {
    override val code: Int = 100
    override val message: String = "VAST XML parsing error"
}

class VastValidationError : ErrorTracking() {
    override val code: Int = 101
    override val message: String = "VAST schema validation error"
}

class WrapperNestingLimitError : ErrorTracking() {
    override val code: Int = 302
    override val message: String = "Wrapper limit reached"
}

class EmptyVastError : ErrorTracking() {
    override val code: Int = 303
    override val message: String = "Empty VAST response returned"
}

class CouldNotFindNonLinearResourceWithSupportedType : ErrorTracking() {
    override val code: Int = 503
    override val message: String = "Couldn't find NonLinear resource with supported type"
}
