package app.payment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the SDK's bottom sheets: the sheet injects its view model factory, gets its view model
 * (handing it the parsed arguments), inflates its binding, then sets up its views and observers.
 * The view model hears the sheet's lifecycle; closing the sheet dismisses it, and the callbacks'
 * dismiss step ends the SDK's host activity.
 */
abstract class BaseBindingSheet<B : ViewBinding, VM : BaseSPayViewModel> : BottomSheetDialogFragment() {

    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: VM
    lateinit var binding: B

    abstract fun getViewModelClass(): Class<out VM>

    abstract fun injectDependencies()

    abstract fun inflateBinding(): B

    open fun parseArguments(bundle: Bundle): BaseSPayViewModel.EventListener2? = null

    open fun onViewCreated() {}

    open fun observeViewModel() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies()
        viewModel = ViewModelProvider(this, viewModelProvider)[getViewModelClass()]
        viewModel.closeCallback = { dismissAllowingStateLoss() }
        viewModel.dismissCallback = { activity?.finish() }
        viewModel.onCallback(arguments?.let { parseArguments(it) })
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            BaseSPayViewModel.LifecycleEvent.entries.find { it.name == event.name }?.let(viewModel::onLifecycleEvent)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated()
        observeViewModel()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.onLifecycleEvent(BaseSPayViewModel.LifecycleEvent.ON_CANCEL)
    }
}

typealias BaseBottomSheetFragment<VM, B> = BaseBindingSheet<B, VM>
