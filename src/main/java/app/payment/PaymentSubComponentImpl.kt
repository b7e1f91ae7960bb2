/*
 * Builds and holds the objects one payment needs: shared helpers, a single view model factory and
 * the logo image loader. Every provider in the factory closes over the same DynatraceUtil, data
 * contract and PaymentFlags, so each view model made through it shares that state. All of the
 * exposed view model providers hand out that one factory.
 */
package app.payment

import android.content.Context
import androidx.lifecycle.ViewModel
import coil.ImageLoader
import javax.inject.Provider

/**
 * The objects of one payment, made when the merchant starts it: the data contract, the sheets'
 * view models (through one factory) and the image loader of the logos.
 */
internal class PaymentSubComponentImpl(context: Context, val dataContract: SPayDataContract, pageTitleApi: HtmlPageApi) {
    val dynatraceUtil = DynatraceUtil()
    val paymentFlags = PaymentFlags()
    /**
     * Wraps the same contract, and SPayViewModel, ClearSdkViewModel and
     * NoInternetConnectionHandler all receive this one instance.
     */
    private val clearSdkUtil = DataContractHolder(dataContract)

    private val factory = SPayViewModelFactory<Any>(
        mapOf<Class<out ViewModel>, Provider<ViewModel>>(
            BnplPayViewModel::class.java to Provider { BnplPayViewModel(dynatraceUtil, dataContract, paymentFlags) },
            CardSelectionViewModel::class.java to Provider { CardSelectionViewModel(dynatraceUtil, dataContract) },
            AgreementViewModel::class.java to Provider { AgreementViewModel(dynatraceUtil, dataContract) },
            BnplViewModel::class.java to Provider {
                // Only BnplViewModel gets a PageTitleLoader, and a new one is built from the page
                // title API and the contract each time this provider runs.
                BnplViewModel(dynatraceUtil, dataContract, paymentFlags, PageTitleLoader(pageTitleApi, dataContract))
            },
            SPayViewModel::class.java to Provider { SPayViewModel(dynatraceUtil, dataContract, clearSdkUtil) },
            ClearSdkViewModel::class.java to Provider { ClearSdkViewModel(dynatraceUtil, dataContract, clearSdkUtil) },
            NoInternetConnectionHandler::class.java to Provider { NoInternetConnectionHandler(dynatraceUtil, dataContract, clearSdkUtil) },
            LoadingViewModel::class.java to Provider { LoadingViewModel(dynatraceUtil, dataContract) },
            BnplFailedViewModel::class.java to Provider { BnplFailedViewModel(dynatraceUtil, dataContract) },
        )
    )

    val viewModelFactoryProvider = Provider { factory }
    val bnplPayViewModelProvider = viewModelFactoryProvider
    val cardSelectionViewModelProvider = viewModelFactoryProvider
    val agreementViewModelProvider = viewModelFactoryProvider
    val bnplViewModelProvider = viewModelFactoryProvider
    val sPayViewModelProvider = viewModelFactoryProvider
    val loadingViewModelProvider = viewModelFactoryProvider

    /**
     * Built on first use and then kept for the component's life; it wraps a Coil ImageLoader for
     * the same context.
     */
    val imageLoader by lazy { Base64ImageLoader(context, ImageLoader(context)) }

    /**
     * Gives the sheet the factory itself rather than a provider of it.
     */
    fun inject(sheet: NoCardsBottomSheet) {
        sheet.viewModelProvider = factory
    }
}
