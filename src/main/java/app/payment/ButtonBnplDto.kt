/*
 * Converts a Gson-parsed BNPL button payload into the domain ButtonBnpl, passing the logos through
 * unchanged and rejecting a response that lacks a header or content.
 */
package app.payment

import com.google.gson.annotations.SerializedName

import spay.sdk.domain.model.response.bnpl.ButtonBnpl

data class ButtonBnplDto(

  @SerializedName("activeButtonLogo")
  private val activeButtonLogo: String,

  @SerializedName("inactiveButtonLogo")
  private val inactiveButtonLogo: String?,

  @SerializedName("header")
  private val header: String?,

  @SerializedName("content")
  private val content: String?
) : ValueSupplier<ButtonBnpl> {
  /**
   * Header is checked before content, so a payload missing both reports header in the
   * RequiredFieldException.
   */
  override fun getValue(): ButtonBnpl = ButtonBnpl(
      activeButtonLogo,
      inactiveButtonLogo,
      header = header ?: throw RequiredFieldException("header"),
      content = content ?: throw RequiredFieldException("content")
    )
}
