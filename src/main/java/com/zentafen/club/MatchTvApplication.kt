/*
 * Starts the phone app and serves as its hand-written dependency container. MatchTvApplication
 * creates an AppGraph lazily, initializes GidSdk, then takes AnalyticsManager from the graph and
 * ties it to the process lifecycle. The dagger-android injector it returns fills @Inject fields by
 * reflection through AppGraph.inject. AppGraph's init registers a recipe for each class: a shared
 * single built once, a factory run at every lookup, or a view model recipe. get looks a class up
 * in that order, and otherwise builds it from its widest public constructor and caches it. View
 * models reach screens through AppViewModelFactory, which runs the registered recipe each time a
 * ViewModelProvider asks.
 */
package com.zentafen.club

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import com.zentafen.club.managers.analytics.AnalyticsManager
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import com.zentafen.club.presentation.channels.ChannelsViewModel
import com.zentafen.club.presentation.channels.shows.ScheduleAdapter
import javax.inject.Inject
import nskobfuscated.schedule.ScheduleViewModel
import nskobfuscated.valvoro.ValvoroChannelsAdapter
import nskobfuscated.valvoro.ValvoroViewModel
import nskobfuscated.history.SearchHistoryAdapter
import nskobfuscated.matchdate.SelectMatchDateAdapter
import nskobfuscated.navigation.BundleManager
import ru.ralveto.sdk.GidSdk
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.zentafen.club.data.interceptors.TokenAuthenticator
import com.zentafen.club.domain.repository.TokensRepository
import nskobfuscated.api.AltcraftApiService
import nskobfuscated.api.ApiService
import nskobfuscated.api.AuthApiService
import nskobfuscated.repository.EndpointRepository
import com.zentafen.club.data.model.analytics.MobileServicesAnalytics
import com.zentafen.club.data.model.analytics.MobileServicesAnalyticsImpl
import com.zentafen.club.pluginframework.AnalyticsPlugin
import com.zentafen.club.presentation.about.AboutUsViewModel
import com.zentafen.club.presentation.mainscreen.MainActivityViewModel
import com.zentafen.club.presentation.onboarding.OnboardingViewModel
import com.zentafen.club.presentation.splash.SplashViewModel
import com.zentafen.club.presentation.settings.SettingsViewModel
import com.zentafen.club.presentation.welcome.WelcomeViewModel
import nskobfuscated.authdialog.AuthViewModel
import nskobfuscated.inputselection.InputSelectionViewModel
import nskobfuscated.scanqr.ScanQrViewModel
import nskobfuscated.userdevices.UserDevicesViewModel
import nskobfuscated.appupdate.AppUpdateViewModel
import nskobfuscated.confirmbottomsheet.ConfirmBottomSheetViewModel
import nskobfuscated.document.DocumentViewModel
import nskobfuscated.onboarding.OnboardingAdapter
import nskobfuscated.popular.PopularQueriesAdapter
import nskobfuscated.speech.SpeechRecognitionManager
import nskobfuscated.update.AppUpdateController
import nskobfuscated.viewmodel.InfoBottomSheetViewModel
import com.zentafen.club.presentation.sport.SportViewModel
import nskobfuscated.matches.MatchAdapter
import nskobfuscated.sportfilter.SportFilterAdapter
import nskobfuscated.tournaments.SportTournamentsAdapter
import nskobfuscated.adapters.SubscriptionAdapter
import com.zentafen.club.presentation.subscription.subscriptionlist.SubscriptionListViewModel
import nskobfuscated.tournaments.TournamentsAdapter
import nskobfuscated.table.LegendAdapter
import nskobfuscated.table.TournamentTableAdapter
import nskobfuscated.table.TournamentTableViewModel
import nskobfuscated.statistics.TournamentStatisticsAdapter
import nskobfuscated.statistics.TournamentStatisticsViewModel
import com.zentafen.club.presentation.tournament.TournamentViewModel
import com.zentafen.club.presentation.tournaments.TournamentListViewModel

/**
 * The phone app's Application. Its screens are injected through dagger-android
 * (AppActivity.onCreate: AndroidInjection.inject, BaseFragment.onAttach:
 * AndroidSupportInjection.inject), which asks this class for its injector: [AppGraph] fills the
 * screen's @Inject fields from the objects it holds.
 */
open class MatchTvApplication : Application(), HasAndroidInjector {

    /**
     * The graph is built on its first read, which in onCreate comes after GidSdk.initialize. The
     * default lock of by lazy makes concurrent first reads share one instance.
     */
    val graph: AppGraph by lazy { AppGraph(this) }

    override fun onCreate() {
        super.onCreate()
        // GidSdk is initialized before anything is taken from the graph, so the objects that
        // get<AnalyticsManager>() builds below are created after it.
        GidSdk.initialize(this)
        // the analytics start with the app and follow its process's lifecycle
        graph.get<AnalyticsManager>().attachLifecycle(ProcessLifecycleOwner.get())
    }

    /**
     * dagger-android calls inject on this injector with the activity or fragment. Every such
     * target goes through the same reflective field filling; there is no component per screen.
     */
    override fun androidInjector(): AndroidInjector<Any> = AndroidInjector { graph.inject(it) }
}

/**
 * The phone app's objects: one of each type ([single]) or a new one at each use ([factory]), made
 * on first use from the others ([get]); each part of the app registers its own here. View models
 * are plain constructor classes made by the one app-wide [AppViewModelFactory], where each is
 * registered ([viewModel]).
 */
class AppGraph(val application: MatchTvApplication) {
    /**
     * Keyed by the exact class asked for, so looking up a supertype or subtype of a registered
     * class misses. The type argument given at registration decides which key serves it.
     */
    private val singles = HashMap<Class<*>, Lazy<Any>>()
    private val factories = HashMap<Class<*>, () -> Any>()
    /**
     * get never reads this map, so view models can only be reached through createViewModel.
     */
    private val viewModels = HashMap<Class<*>, () -> ViewModel>()

    init {
        // The explicit type argument keys this entry under ViewModelProvider.Factory, the type
        // that screens inject. Without it the key would be AppViewModelFactory, and an injected
        // ViewModelProvider.Factory field would fall through to make, which finds no public
        // constructor on an interface and throws.
        single<ViewModelProvider.Factory> { AppViewModelFactory(this) }
        // The key is the static type of EntityJson.gson, since reified inference takes it from the
        // lambda's result.
        single { nskobfuscated.mapper.EntityJson.gson }
        factory { AppUpdateController() }
        factory { OnboardingAdapter() }
        // search history, popular queries, voice input and the match date picker
        factory { SearchHistoryAdapter() }
        factory { PopularQueriesAdapter() }
        factory { SpeechRecognitionManager() }
        factory { SelectMatchDateAdapter() }

        // the backend (club.api: EndpointRepository): the user's calls carry the access token
        single {
            // One client is built on first read and shared by every service created from the
            // Retrofit below.
            OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val token = get<TokensRepository>().getAccessToken()
                    val request = chain.request()
                    // A null or empty token sends the request unchanged. Otherwise header() sets
                    // X-AUTH-TOKEN and replaces any value the request already had for it.
                    chain.proceed(if (token.isNullOrEmpty()) request else request.newBuilder().header("X-AUTH-TOKEN", token).build())
                }
                .authenticator(get<TokenAuthenticator>())
                .build()
        }
        single {
            // The base URL is read from EndpointRepository only when this single is first built,
            // so a later change of endpoint does not reach this Retrofit. client(get()) takes its
            // type, OkHttpClient, from the parameter.
            Retrofit.Builder().baseUrl(get<EndpointRepository>().getEndpoint()).client(get())
                .addConverterFactory(GsonConverterFactory.create(get())).build()
        }
        // Both services share the Retrofit above and so use the client that adds the token.
        single { get<Retrofit>().create(ApiService::class.java) }
        single { get<Retrofit>().create(AltcraftApiService::class.java) }
        // This Retrofit is given no client, so it uses a default OkHttpClient of its own. Auth API
        // calls therefore carry no X-AUTH-TOKEN header and never reach TokenAuthenticator.
        single {
            Retrofit.Builder().baseUrl(get<EndpointRepository>().getEndpoint())
                .addConverterFactory(GsonConverterFactory.create(get())).build().create(AuthApiService::class.java)
        }
        // Keyed by the interface, so lookups of MobileServicesAnalytics share this instance. A
        // lookup of MobileServicesAnalyticsImpl by its own class would miss this key and be built
        // separately by make.
        single<MobileServicesAnalytics> { MobileServicesAnalyticsImpl(get()) }

        // A factory, so each lookup builds a new AnalyticsPlugin and resolves both arguments again
        // from their parameter types.
        factory { AnalyticsPlugin(get(), get()) }

        // view models
        viewModel { SplashViewModel(get(), get(), get(), get(), get()) }
        viewModel { OnboardingViewModel(get(), get(), get(), get()) }
        viewModel { AppUpdateViewModel(get()) }
        viewModel { DocumentViewModel(get()) }
        viewModel { ConfirmBottomSheetViewModel(get()) }
        viewModel { InfoBottomSheetViewModel(get()) }
        viewModel { MainActivityViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
        viewModel { AboutUsViewModel(get(), get(), get(), get(), get()) }
        viewModel { nskobfuscated.debug.DebugViewModel(get(), get(), get(), get(), get(), get(), get()) }

        // TV channels, their schedules, partner channels and telecasts
        factory { ScheduleAdapter() }
        factory { ValvoroChannelsAdapter() }
        viewModel { ChannelsViewModel(get(), get(), get(), get(), get()) }
        viewModel { ScheduleViewModel(get(), get()) }
        viewModel { ValvoroViewModel(get(), get()) }
        factory { nskobfuscated.accessrequest.AccessRequestAdapter() }
        // AccessRequestViewModel takes no arguments, but it is still registered, because
        // createViewModel serves only registered classes.
        viewModel { nskobfuscated.accessrequest.AccessRequestViewModel() }
        viewModel { com.zentafen.club.presentation.playerembedded.PlayerEmbeddedViewModel(get(), get(), get(), get(), get(), get(), get()) }
        viewModel { com.zentafen.club.presentation.telecast.TelecastViewModel(get(), get(), get(), get(), get(), get()) }
        viewModel { com.zentafen.club.presentation.telecast.vellanix.VellanixTelecastViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
        // A different class from the imported ScheduleAdapter registered above, despite the same
        // simple name. Keys are Class objects, so both entries coexist.
        factory { nskobfuscated.telecast.ScheduleAdapter() }
        viewModel { com.zentafen.club.presentation.vitrinatelecast.ValvoroTelecastViewModel(get(), get(), get(), get(), get(), get()) }
        // sport: matches, tournaments, teams, sportsmen and olympiads
        factory { MatchAdapter() }
        factory { SportTournamentsAdapter() }
        factory { SportFilterAdapter() }
        viewModel { SportViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        factory { TournamentsAdapter() }
        factory { TournamentTableAdapter() }
        factory { LegendAdapter() }
        factory { TournamentStatisticsAdapter() }
        viewModel { TournamentListViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        viewModel { TournamentViewModel(get(), get()) }
        viewModel { TournamentTableViewModel(get(), get()) }
        viewModel { TournamentStatisticsViewModel(get(), get()) }
        factory { nskobfuscated.timelineview.TimelineAdapter() }
        viewModel { nskobfuscated.timeline.TimelineViewModel(get(), get()) }
        factory { nskobfuscated.statisticadapter.IconsAdapter() }
        factory { nskobfuscated.statisticadapter.MatchStatisticsAdapter() }
        viewModel { nskobfuscated.statistic.StatisticsViewModel(get(), get()) }
        factory { nskobfuscated.players.PlayersAdapter() }
        viewModel { nskobfuscated.teams.TeamsViewModel(get(), get()) }
        viewModel { nskobfuscated.team.TeamViewModel(get()) }
        viewModel { nskobfuscated.scoreishidden.ScoreIsHiddenViewModel(get()) }
        factory { nskobfuscated.matches.GameInfoAdapter() }
        factory { nskobfuscated.resultslist.ResultsAdapter() }
        viewModel { nskobfuscated.olympiadresults.ResultsViewModel(get(), get()) }
        factory { nskobfuscated.hideadapter.HideAdapter() }
        viewModel { com.zentafen.club.presentation.tournament.game.TournamentGameViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        factory { com.zentafen.club.presentation.match.GoalsAdapter() }
        factory { nskobfuscated.matchcard.HighlightsAdapter() }
        viewModel { com.zentafen.club.presentation.match.MatchViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        factory { nskobfuscated.teamcomposition.PlayersAdapter() }
        factory { nskobfuscated.adapter.StatisticAdapter() }
        viewModel { com.zentafen.club.presentation.teamscreen.TeamScreenViewModel(get(), get(), get(), get(), get()) }
        viewModel { nskobfuscated.teamcomposition.TeamCompositionViewModel(get(), get()) }
        viewModel { com.zentafen.club.presentation.teamscreen.statistic.TeamScreenStatisticViewModel(get(), get(), get(), get()) }
        viewModel { com.zentafen.club.presentation.sportsman.SportsmanViewModel(get(), get(), get(), get(), get()) }
        viewModel { com.zentafen.club.presentation.sportsman.statistic.SportsmanStatisticViewModel(get(), get(), get(), get()) }
        factory { nskobfuscated.table.ResultsTableAdapter() }
        factory { nskobfuscated.tags.TagAdapter() }
        viewModel { com.zentafen.club.presentation.tournament.results.TournamentLeadershipResultsViewModel(get(), get(), get(), get(), get(), get(), get()) }
        factory { nskobfuscated.selectdiscipline.SelectDisciplineAdapter() }
        viewModel { nskobfuscated.selectdiscipline.SelectDisciplineViewModel(get()) }
        factory { nskobfuscated.tournamenttable.MedalsAdapter() }
        viewModel { nskobfuscated.olympiadmedals.OlympiadMedalsViewModel(get(), get()) }
        factory { nskobfuscated.calendar.CalendarTabAdapter() }
        viewModel { com.zentafen.club.presentation.calendartab.CalendarTabViewModel(get(), get(), get(), get(), get()) }
        factory { nskobfuscated.schedule.OlympiadScheduleAdapter() }
        viewModel { nskobfuscated.schedule.OlympiadScheduleViewModel(get(), get(), get(), get(), get()) }
        viewModel { com.zentafen.club.presentation.tournament.olympiad.broadcasts.OlympiadBroadcastsViewModel(get(), get(), get(), get(), get(), get()) }
        // account: welcome, sign-in, settings, devices, profile and interests
        viewModel { WelcomeViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
        viewModel { SettingsViewModel(get(), get(), get(), get(), get(), get()) }
        viewModel { UserDevicesViewModel(get(), get(), get()) }
        viewModel { AuthViewModel(get()) }
        viewModel { InputSelectionViewModel(get()) }
        viewModel { ScanQrViewModel(get(), get()) }
        viewModel { com.zentafen.club.presentation.profile.ProfileViewModel(get(), get(), get(), get()) }
        viewModel { com.zentafen.club.presentation.profile.guest.GuestProfileViewModel(get(), get(), get(), get()) }
        viewModel { com.zentafen.club.presentation.profile.user.UserProfileViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        factory { nskobfuscated.interests.InterestsAdapter() }
        viewModel { com.zentafen.club.presentation.onboarding.interests.OnboardingInterestsViewModel(get(), get(), get(), get(), get(), get()) }
        viewModel { nskobfuscated.profile.ProfileInterestsViewModel(get(), get(), get()) }
        viewModel { com.zentafen.club.presentation.editprofile.EditProfileViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
        viewModel { nskobfuscated.crop.CropViewModel(get()) }
        // feed: stories, authors, videos, news and articles
        viewModel { com.zentafen.club.presentation.feed.FeedViewModel(get(), get(), get()) }
        viewModel { com.zentafen.club.presentation.stories.StoriesViewModel(get(), get()) }
        viewModel { nskobfuscated.viewmodel.SingleStoryViewModel(get(), get(), get(), get(), get(), get()) }
        viewModel { com.zentafen.club.presentation.author.AuthorViewModel(get(), get(), get(), get(), get()) }
        factory { nskobfuscated.adapter.VideoFeedAdapter() }
        viewModel { nskobfuscated.video.VideoViewModel(get(), get(), get()) }
        viewModel { com.zentafen.club.presentation.feed.video.category.SharedVideoCategoryViewModel(get(), get()) }
        viewModel { com.zentafen.club.presentation.feed.video.type.VideoTypeViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        factory { nskobfuscated.category.CategoryAdapter() }
        viewModel { com.zentafen.club.presentation.feed.video.category.VideoCategoryViewModel(get(), get(), get(), get(), get(), get()) }
        viewModel { nskobfuscated.interests.VideoInterestsViewModel(get()) }
        factory { nskobfuscated.articles.NewsPagingAdapter() }
        factory { nskobfuscated.videos.VideosAdapter() }
        viewModel { nskobfuscated.newstab.NewsViewModel(get(), get(), get(), get(), get(), get(), get()) }
        viewModel { nskobfuscated.videolist.VideosViewModel(get(), get(), get(), get(), get(), get(), get()) }
        factory { nskobfuscated.article.AuthorsAdapter() }
        viewModel { com.zentafen.club.presentation.article.ArticleViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }

        // search
        viewModel { com.zentafen.club.presentation.search.SearchViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        viewModel { com.zentafen.club.presentation.search.result.SearchResultViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        // subscriptions, purchases, payments and push
        factory { SubscriptionAdapter() }
        viewModel { SubscriptionListViewModel(get(), get(), get(), get(), get(), get(), get()) }
        // The first lookup of the AltcraftFcmHelper interface resolves the AltcraftFcmHelperImpl
        // class through get. That class has no registration of its own, so make builds it and also
        // caches it under its own key, and both keys then return the same instance.
        single<nskobfuscated.push.AltcraftFcmHelper> { get<com.zentafen.club.managers.push.AltcraftFcmHelperImpl>() }
        // PushHandler is created as an anonymous subclass, with its six arguments resolved from
        // their parameter types. The explicit type argument keeps the key as PushHandler and not
        // the anonymous class.
        single<com.zentafen.club.managers.push.PushHandler> {
            object : com.zentafen.club.managers.push.PushHandler(get(), get(), get(), get(), get(), get()) {}
        }
        viewModel { com.zentafen.club.presentation.receipt.ReceiptDataViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
        factory { com.zentafen.club.presentation.feed.broadcasts.BroadcastsAdapter() }
        viewModel { nskobfuscated.purchasehistory.PurchaseHistoryViewModel(get(), get()) }
        factory { nskobfuscated.adapters.ChannelsAdapter() }
        factory { nskobfuscated.adapters.OptionsAdapter() }
        factory { nskobfuscated.adapters.PpvAdapter() }
        viewModel {
            com.zentafen.club.presentation.subscription.subscriptioninfo.SubscriptionInfoViewModel(
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()
            )
        }
        viewModel { nskobfuscated.paymenttype.PaymentTypeViewModel(get()) }
        viewModel { nskobfuscated.payment.PaymentViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        viewModel { nskobfuscated.subscription.SubscriptionsViewModel(get(), get()) }
        viewModel { nskobfuscated.paymentupgrade.PaymentUpgradeViewModel(get()) }

        // my feed
        factory { nskobfuscated.feedadapter.MyFeedAdapter() }
        // Each of the seventeen arguments is resolved only when a ViewModelProvider first asks for
        // MyFeedViewModel, and again on every later creation.
        viewModel { com.zentafen.club.presentation.feed.myfeed.MyFeedViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        viewModel { nskobfuscated.matchdate.SelectMatchDateViewModel(get()) }
    }

    /**
     * The reified overloads take the key from the type argument. single<Interface> { Impl() } is
     * keyed by the interface, while single { Impl() } is keyed by the implementation.
     */
    inline fun <reified T : Any> single(noinline make: () -> T) = single(T::class.java, make)

    inline fun <reified T : Any> factory(noinline make: () -> T) = factory(T::class.java, make)

    inline fun <reified T : ViewModel> viewModel(noinline make: () -> T) = viewModel(T::class.java, make)

    inline fun <reified T : Any> get(): T = get(T::class.java)

    /**
     * Registering the same class again replaces its recipe, and later lookups use the new one.
     */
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
    @Synchronized
    fun <T : Any> get(type: Class<T>): T {
        // Any type the application is an instance of, such as Application, Context or
        // MatchTvApplication, returns the application before the maps are checked.
        if (type.isInstance(application)) return application as T
        // Lookups check singles, then factories, then make. An unregistered interface or abstract
        // class reaches make and fails there.
        val made = singles[type]?.value ?: factories[type]?.invoke() ?: make(type)
        return made as T
    }

    /**
     * A class nothing registers is made once from its public constructor, each argument taken from
     * the graph (as Dagger's constructor injection does); interfaces and abstract classes must be
     * registered.
     */
    private fun <T : Any> make(type: Class<T>): T {
        // Constructors with a DefaultConstructorMarker parameter are the synthetic ones Kotlin
        // adds for default arguments, so they are skipped. Of the rest, the one with the most
        // parameters wins: a class with public constructors (A, B) and () is built with (A, B).
        // type.constructors lists only public constructors, so a type with none throws here.
        val constructor = type.constructors
            .filter { c -> c.parameterTypes.none { it.name == "kotlin.jvm.internal.DefaultConstructorMarker" } }
            .maxByOrNull { it.parameterCount }
            ?: throw IllegalStateException("nothing in the graph makes ${type.name}")
        // Each parameter is resolved from its declared class through get, recursively, and the !!
        // rejects a null result.
        val made = type.cast(constructor.newInstance(*constructor.parameterTypes.map { get(it) }.toTypedArray()))!!
        // Caching the result in singles makes an unregistered class a singleton from then on, so a
        // second lookup returns this same instance.
        singles[type] = lazyOf(made)
        return made
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> createViewModel(type: Class<T>): T =
        (viewModels[type] ?: throw IllegalArgumentException("unknown view model ${type.name}"))() as T

    /** Fills the @Inject fields of the object and of its superclasses. */
    fun inject(target: Any) {
        // getDeclaredFields returns only a class's own fields, so the loop climbs from the
        // object's class through each superclass and stops at Object.
        var type: Class<*>? = target.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (!field.isAnnotationPresent(Inject::class.java)) continue
                // setAccessible lets private fields be written. Each field gets get(field.type),
                // so a factory type gives each field its own new instance and a single gives the
                // shared one.
                field.isAccessible = true
                field.set(target, get(field.type))
            }
            type = type.superclass
        }
    }
}

/** The app-wide ViewModelProvider.Factory the screens are injected with. */
class AppViewModelFactory(private val graph: AppGraph) : ViewModelProvider.Factory {
    /**
     * Screens get view models only for classes registered with viewModel; any other class fails
     * with IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = graph.createViewModel(modelClass)
}
