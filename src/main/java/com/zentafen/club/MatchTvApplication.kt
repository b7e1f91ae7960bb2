package com.zentafen.club

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import nskobfuscated.history.SearchHistoryAdapter
import nskobfuscated.matchdate.SelectMatchDateAdapter
import nskobfuscated.navigation.BundleManager
import nskobfuscated.onboarding.OnboardingAdapter
import nskobfuscated.popular.PopularQueriesAdapter
import nskobfuscated.speech.SpeechRecognitionManager
import nskobfuscated.update.AppUpdateController

/**
 * The phone app's Application. Its screens are injected through dagger-android
 * (AppActivity.onCreate: AndroidInjection.inject, BaseFragment.onAttach:
 * AndroidSupportInjection.inject), which asks this class for its injector: [AppGraph] fills the
 * screen's @Inject fields from the objects it holds.
 */
open class MatchTvApplication : Application(), HasAndroidInjector {

    val graph: AppGraph by lazy { AppGraph(this) }

    override fun androidInjector(): AndroidInjector<Any> = AndroidInjector { graph.inject(it) }
}

/**
 * The phone app's objects: one of each type ([single]) or a new one at each use ([factory]), made
 * on first use from the others ([get]); each part of the app registers its own here. View models
 * are plain constructor classes made by the one app-wide [AppViewModelFactory], where each is
 * registered ([viewModel]).
 */
class AppGraph(val application: MatchTvApplication) {
    private val singles = HashMap<Class<*>, Lazy<Any>>()
    private val factories = HashMap<Class<*>, () -> Any>()
    private val viewModels = HashMap<Class<*>, () -> ViewModel>()

    init {
        single<ViewModelProvider.Factory> { AppViewModelFactory(this) }
        single { Gson() }
        single { BundleManager() }
        factory { AppUpdateController() }
        factory { OnboardingAdapter() }
        // Feed and news (part c)
        factory { SearchHistoryAdapter() }
        factory { PopularQueriesAdapter() }
        factory { SpeechRecognitionManager() }
        factory { SelectMatchDateAdapter() }
    }

    inline fun <reified T : Any> single(noinline make: () -> T) = single(T::class.java, make)

    inline fun <reified T : Any> factory(noinline make: () -> T) = factory(T::class.java, make)

    inline fun <reified T : ViewModel> viewModel(noinline make: () -> T) = viewModel(T::class.java, make)

    inline fun <reified T : Any> get(): T = get(T::class.java)

    fun <T : Any> single(type: Class<T>, make: () -> T) {
        singles[type] = lazy(make)
    }

    fun <T : Any> factory(type: Class<T>, make: () -> T) {
        factories[type] = make
    }

    fun <T : ViewModel> viewModel(type: Class<T>, make: () -> T) {
        viewModels[type] = make
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(type: Class<T>): T {
        if (type.isInstance(application)) return application as T
        val made = singles[type]?.value ?: factories[type]?.invoke()
            ?: throw IllegalStateException("nothing in the graph makes ${type.name}")
        return made as T
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> createViewModel(type: Class<T>): T =
        (viewModels[type] ?: throw IllegalArgumentException("unknown view model ${type.name}"))() as T

    /** Fills the @Inject fields of the object and of its superclasses. */
    fun inject(target: Any) {
        var type: Class<*>? = target.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (!field.isAnnotationPresent(Inject::class.java)) continue
                field.isAccessible = true
                field.set(target, get(field.type))
            }
            type = type.superclass
        }
    }
}

/** The app-wide ViewModelProvider.Factory the screens are injected with. */
class AppViewModelFactory(private val graph: AppGraph) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = graph.createViewModel(modelClass)
}
