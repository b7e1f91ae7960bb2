/*
 * Parcelable carrier for merchant authorization, login, order id, app package and language. It
 * writes and reads these fields one by one, in the same order.
 */
package app.payment

import android.os.Parcel
import android.os.Parcelable

data class MerchantDataWithOrderId(
    val authorization: String, val merchantLogin: String?, val orderId: String,
    val appPackage: String, val language: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The fields are written in constructor order. createFromParcel must read them in exactly this
     * order, or values would shift into the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(authorization)
        out.writeString(merchantLogin)
        out.writeString(orderId)
        out.writeString(appPackage)
        out.writeString(language)
    }

    companion object CREATOR : Parcelable.Creator<MerchantDataWithOrderId> {
        override fun createFromParcel(parcel: Parcel): MerchantDataWithOrderId {
            // authorization, orderId and appPackage are non-null, so the !! reads throw if the
            // parcel holds null for them. merchantLogin and language may be null.
            return MerchantDataWithOrderId(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }


        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<MerchantDataWithOrderId?> {
            return arrayOfNulls(size)
        }
    }

}
