package nskobfuscated.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import dagger.android.AndroidInjection
import javax.inject.Inject

/**
 * Base of the phone app's activities: injected before it is created (the application's injector),
 * its view models made by the app-wide factory, observe() called once it is created.
 */
abstract class AppActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        observe()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = viewModelFactory

    protected abstract fun observe()

    protected fun <T> observe(data: LiveData<T>, block: (T) -> Unit) = data.observe(this) { block(it) }
}
