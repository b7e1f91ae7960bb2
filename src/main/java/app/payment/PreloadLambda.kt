/*
 * Loads the auth state with the view model's device-check use case and runs the load on the IO
 * dispatcher.
 */
package app.payment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PreloadLambda(val viewModel: PaymentViewModel) {
  suspend operator fun invoke() {
    val checkDeviceUseCase = viewModel.checkDeviceUseCase
    withContext(Dispatchers.IO) {
      LoadAuthStateCoroutine(checkDeviceUseCase)()
    }
  }
}
