/*
 * Injectable holder for one SPayDataContract instance.
 */
package app.payment

import javax.inject.Inject

class DataContractHolder @Inject constructor(
    val dataContract: SPayDataContract,
)
