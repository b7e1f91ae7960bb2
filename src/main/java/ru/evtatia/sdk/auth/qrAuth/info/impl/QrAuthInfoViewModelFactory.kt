/*
 * Builds the QrAuthInfo screen's view model: a RuntimeViewModel that starts in the Loading state
 * with a QrAuthInfoInitialSource and runs a QrAuthInfoBusinessLogic holding the interactor given
 * to this factory.
 */
package ru.evtatia.sdk.auth.qrAuth.info.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.qrAuth.info.QrAuthInfo
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.f

class QrAuthInfoViewModelFactory(
    private val interactor: QrAuthInfoInteractor
) : ViewModelProvider.Factory {

    /**
     * The modelClass argument is ignored, so the cast to T is unchecked and a request for another
     * class fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RuntimeViewModel(
            FEATURE_NAME,
            // Starts in the Loading state
            { f.c.a(QrAuthInfo.State.Loading, QrAuthInfoInitialSource(this)) },
            {
                QrAuthInfoBusinessLogic(
                    b(),
                    a(),
                    c(),
                    interactor,
                )
            },
        ) as T
    }

    companion object {
        /**
         * Passed as the first RuntimeViewModel argument.
         */
        private const val FEATURE_NAME = "QrAuthInfo"
    }
}
