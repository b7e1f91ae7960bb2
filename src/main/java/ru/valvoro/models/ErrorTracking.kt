/*
 * Defines the errors the module reports, each tied to a VAST error code and a message. Every
 * subclass fixes both as constants, except GeneralVpaidError, whose message the caller may
 * replace. The classes extend Throwable, so they can be thrown and caught like exceptions.
 * ERRORCODE holds the bracketed macro token of that name and is public, while the errors
 * themselves are internal.
 */
package ru.valvoro.models

const val ERRORCODE = "[ERRORCODE]"

/**
 * Because this extends Throwable rather than Exception, a catch of Exception does not catch these
 * errors.
 */
internal sealed class ErrorTracking : Throwable() {
    /**
     * The codes group by kind: 100s for XML, 300s for wrapper and response, 400s for linear
     * playback and 900s for general errors.
     */
    abstract val code: Int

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

    class RequestErrorOrTimeout : ErrorTracking() {
        override val code: Int = 301
        override val message: String = "VAST redirect timeout reached"
    }

    class GeneralLinearError : ErrorTracking() {
        override val code: Int = 400
        override val message: String = "General linear error"
    }

    class MediaFileNotFoundError : ErrorTracking() {
        override val code: Int = 401
        override val message: String = "MediaFile not found"
    }

    class MediaFileRequestTimeoutError : ErrorTracking() {
        override val code: Int = 402
        override val message: String = "Unable to download or timeout of MediaFile URI"
    }

    class UnsupportedMediaFileError : ErrorTracking() {
        override val code: Int = 403
        override val message: String = "VAST response declared unsupported MIME types for all MediaFiles"
    }

    class MediaFilePlayingError : ErrorTracking() {
        override val code: Int = 405
        override val message: String = "MediaFile display error"
    }

    class UndefinedVastError : ErrorTracking() {
        override val code: Int = 900
        override val message: String = "Undefined VAST 3 error"
    }

    class GeneralVpaidError(override val message: String = "General VPAID error") : ErrorTracking() {
        override val code: Int = 901
    }
}
