package app.payment

/** Base of the sources of the device's data that a payment sends (the fingerprint). */
abstract class FingerprintSourceBase<T>
