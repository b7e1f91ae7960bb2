/*
 * Injectable SdkResult for SessionIdResponseBody, built from an SPayDataContract dependency.
 */
package app.payment

import javax.inject.Inject
import spay.sdk.domain.model.response.SessionIdResponseBody

class SessionIdFetcher @Inject constructor(
    private val sPayDataContract: SPayDataContract
) : SdkResult<SessionIdResponseBody>()
