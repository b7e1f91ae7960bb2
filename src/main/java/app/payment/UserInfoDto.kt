/*
 * Gson-mapped user info whose getValue builds UserInfo. lastName and firstName are required, and a
 * missing one throws RequiredFieldException naming it, while gender may stay null.
 */
package app.payment

import com.google.gson.annotations.SerializedName
import spay.sdk.domain.model.response.UserInfo

data class UserInfoDto internal constructor(
    @SerializedName("lastName")
    private val lastName: String?,
    @SerializedName("firstName")
    private val firstName: String?,
    @SerializedName("gender")
    private val gender: Int?,
) : ValueSupplier<UserInfo> {
    override fun getValue(): UserInfo = UserInfo(
            lastName ?: throw RequiredFieldException("lastName"),
            firstName ?: throw RequiredFieldException("firstName"),
            gender,
        )
}
