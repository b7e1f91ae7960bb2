/*
 * Carries merchant credentials, a purchase and its optional recurrence across Android Parcels.
 * Each class writes its fields in a fixed order, and its Creator must read them back in exactly
 * that order. Nullable nested objects and nullable Ints are preceded by an int presence flag, 0
 * for null and 1 otherwise. equals and hashCode give value equality over all fields.
 */
package app.payment

class MerchantDataWithPurchase(
    val authorization: String,
    val merchantLogin: String?,
    val purchase: Purchase,
    val language: String?,
    val appPackage: String
) : android.os.Parcelable {
    /**
     * Reads authorization, merchantLogin, the Purchase fields, language and appPackage, mirroring
     * writeToParcel. If authorization or appPackage is null in the parcel, !! throws
     * NullPointerException.
     */
    class MerchantDataWithPurchaseCreator : android.os.Parcelable.Creator<app.payment.MerchantDataWithPurchase> {
        override fun createFromParcel(parcel: android.os.Parcel): app.payment.MerchantDataWithPurchase {
            return app.payment.MerchantDataWithPurchase(
                authorization = parcel.readString()!!,
                merchantLogin = parcel.readString(),
                purchase = Purchase.CREATOR.createFromParcel(parcel),
                language = parcel.readString(),
                appPackage = parcel.readString()!!
            )
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<out app.payment.MerchantDataWithPurchase?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<app.payment.MerchantDataWithPurchase> =
            MerchantDataWithPurchaseCreator()
    }

    class Purchase(
        val amount: Int,
        val currency: String,
        val mobilePhone: String?,
        val orderNumber: String,
        val orderDescription: String?,
        val recurrent: Recurrent?
    ) : android.os.Parcelable {
        /**
         * The read order here must match Purchase.writeToParcel field for field; the !! reads
         * throw when currency or orderNumber was written as null.
         */
        class PurchaseCreator : android.os.Parcelable.Creator<Purchase> {
            override fun createFromParcel(parcel: android.os.Parcel): Purchase {
                return Purchase(
                    amount = parcel.readInt(),
                    currency = parcel.readString()!!,
                    mobilePhone = parcel.readString(),
                    orderNumber = parcel.readString()!!,
                    orderDescription = parcel.readString(),
                    recurrent = if (parcel.readInt() == 0) null else Recurrent.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<out Purchase?> {
                return arrayOfNulls(size)
            }
        }

        override fun toString(): String {
            return "Purchase(amount=$amount, " +
                "currency=$currency, " +
                "mobilePhone=$mobilePhone, " +
                "orderNumber=$orderNumber, " +
                "orderDescription=$orderDescription, " +
                "recurrent=$recurrent" +
                ")"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Purchase) return false

            if (amount != other.amount) return false
            if (currency != other.currency) return false
            if (mobilePhone != other.mobilePhone) return false
            if (orderNumber != other.orderNumber) return false
            if (orderDescription != other.orderDescription) return false
            if (recurrent != other.recurrent) return false

            return true
        }

        override fun hashCode(): Int {
            var result = amount.hashCode()
            result = 31 * result + currency.hashCode()
            // Kotlin's hashCode on a nullable value returns 0 for null, so a missing mobilePhone,
            // orderDescription or recurrent contributes 0.
            result = 31 * result + (mobilePhone.hashCode())
            result = 31 * result + orderNumber.hashCode()
            result = 31 * result + (orderDescription.hashCode())
            result = 31 * result + (recurrent.hashCode())
            return result
        }

        /**
         * Any change to this order must be made in PurchaseCreator as well, or every later field
         * will be read from the wrong position.
         */
        override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
            parcel.writeInt(amount)
            parcel.writeString(currency)
            parcel.writeString(mobilePhone)
            parcel.writeString(orderNumber)
            parcel.writeString(orderDescription)
            // A null recurrent writes the single int 0; otherwise it writes 1 followed by
            // Recurrent's own fields.
            if (recurrent == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                recurrent.writeToParcel(parcel, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: android.os.Parcelable.Creator<Purchase> = PurchaseCreator()
        }

        class Recurrent(
            val enabled: Boolean,
            val expiry: String?,
            val frequency: Int?
        ) : android.os.Parcelable {
            override fun toString(): String {
                return "Recurrent(enabled=$enabled, expiry=$expiry, frequency=$frequency)"
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Recurrent) return false

                if (enabled != other.enabled) return false
                if (expiry != other.expiry) return false
                if (frequency != other.frequency) return false

                return true
            }

            override fun hashCode(): Int {
                // Example: Recurrent(true, null, null) gives 1, then 31*1+0 = 31, then 31*31+0 =
                // 961.
                var result = if (enabled) 1 else 0
                result = 31 * result + (expiry.hashCode())
                result = 31 * result + (frequency.hashCode())
                return result
            }

            override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
                // enabled is stored as 1 or 0, and RecurrentCreator reads any nonzero value as
                // true.
                parcel.writeInt(if (this.enabled) 1 else 0)
                parcel.writeString(expiry)
                // The flag keeps a frequency of 0 distinct from null: null writes [0], while 0
                // writes [1, 0].
                if (frequency == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(frequency)
                }
            }

            companion object {
                @JvmField
                val CREATOR: android.os.Parcelable.Creator<Recurrent> = RecurrentCreator()
            }

            class RecurrentCreator : android.os.Parcelable.Creator<Recurrent> {
                override fun createFromParcel(parcel: android.os.Parcel): Recurrent {
                    return Recurrent(
                        enabled = parcel.readInt() != 0,
                        expiry = parcel.readString(),
                        frequency = if (parcel.readInt() == 0) null else parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<out Recurrent?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun toString(): String {
        return "MerchantDataWithPurchase(" +
            "authorization=$authorization, " +
            "merchantLogin=$merchantLogin, " +
            "purchase=$purchase, " +
            "language=$language, " +
            "appPackage=$appPackage" +
            ")"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all five fields; purchase is compared through Purchase.equals, so nested values
     * rather than references decide.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MerchantDataWithPurchase) return false

        if (authorization != other.authorization) return false
        if (merchantLogin != other.merchantLogin) return false
        if (purchase != other.purchase) return false
        if (language != other.language) return false
        if (appPackage != other.appPackage) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with multiplier 31; a null merchantLogin or language contributes 0.
        var result = authorization.hashCode()
        result = 31 * result + (merchantLogin.hashCode())
        result = 31 * result + purchase.hashCode()
        result = 31 * result + (language.hashCode())
        result = 31 * result + (appPackage.hashCode())
        return result
    }

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeString(authorization)
        parcel.writeString(merchantLogin)
        // Purchase is written inline rather than through writeParcelable, which matches the direct
        // Purchase.CREATOR call in createFromParcel.
        purchase.writeToParcel(parcel, flags)
        parcel.writeString(language)
        parcel.writeString(appPackage)
    }
}
