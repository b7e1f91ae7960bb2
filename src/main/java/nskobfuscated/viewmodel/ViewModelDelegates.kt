package nskobfuscated.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel

/** A screen's view model, kept in the screen's store and made by the app-wide factory it was given. */
inline fun <reified VM : ViewModel> Fragment.vm(): Lazy<VM> =
    createViewModelLazy(VM::class, FragmentStoreOwnerProducer(this), factoryProducer = FragmentFactoryProducer(this))

inline fun <reified VM : ViewModel> Fragment.viewModels(): Lazy<VM> = vm()
