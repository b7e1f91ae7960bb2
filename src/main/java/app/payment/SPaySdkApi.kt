package app.payment

/** Marks the SDK's own API that merchant code must not rely on. */
annotation class SPaySdkApi
