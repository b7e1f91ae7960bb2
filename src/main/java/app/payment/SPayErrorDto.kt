/*
 * Gson-mapped error payload with nullable fields. It converts to SPayApiError and can travel in a
 * Parcel. getValue requires both fields to be present, and parceling writes and reads them in the
 * same order.
 */
package app.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import spay.sdk.domain.model.response.SPayApiError

data class SPayErrorDto(
    /** Код ошибки */
    @SerializedName("errorCode") private val errorCode: String?,
    /** Описание ошибки */
    @SerializedName("description") private val description: String?
) : ValueSupplier<SPayApiError>, Parcelable {

    /**
     * Throws RequiredFieldException naming the first missing field, checking errorCode before
     * description.
     */
    override fun getValue(): SPayApiError {
            return SPayApiError(
                errorCode = errorCode ?: throw RequiredFieldException("errorCode"),
                description = description ?: throw RequiredFieldException("description")
            )
        }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order must match the reads in createFromParcel: errorCode first, then
        // description; null values round-trip as null.
        out.writeString(errorCode)
        out.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SPayErrorDto> {
            override fun createFromParcel(parcel: Parcel): SPayErrorDto {
                return SPayErrorDto(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<SPayErrorDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
