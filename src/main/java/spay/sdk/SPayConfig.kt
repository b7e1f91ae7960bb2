package spay.sdk

/** The SDK's settings from the bank: the merchant's and the bank's (its name and logo, Base64). */
data class SPayConfig(val merchantConfig: MerchantConfig? = null, val bankInfo: BankInfo? = null) {
    data class MerchantConfig(val merchantId: String?)

    data class BankInfo(val bankName: String?, val logo: String?)
}
