/*
 * Checks a phone number against the IGidApi service and returns its PhoneInfo reply.
 */
package ru.ralveto.sdk.anchor.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.businesslayer.AbstractRequest
import ru.ralveto.sdk.datalayer.GidUtils
import ru.ralveto.sdk.datalayer.IGidApi
import ru.ralveto.sdk.objects.PhoneInfo

internal class CheckPhoneRequest(val phone: String) : AbstractRequest<PhoneInfo>() {


    private val api: IGidApi by GidServiceLocator.inject()



    /**
     * The number is normalised by GidUtils.clearPhone before it is sent as the single "phone"
     * parameter.
     */
    override fun execute(): PhoneInfo =

        api.checkPhone(
            mapOf(
                "phone" to GidUtils.clearPhone(phone)
            )
        )
}
