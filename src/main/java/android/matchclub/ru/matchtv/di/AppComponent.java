/*
 * Declares the application-wide dependency graph. It combines eight modules: context, Rx helpers,
 * REST APIs, preferences, authentication, purchases, billing and purchase flow. It exposes
 * members-injection methods for objects that Dagger does not construct itself. Each inject call
 * fills the @Inject fields of the given object from these modules. Bindings marked @Singleton are
 * shared by every target of one component instance. Unscoped ones, such as CompositeDisposable and
 * SchedulerProvider, are created anew for each injection. Modules included by others, such as
 * ApiServicesModule and RetrofitModule through ApiModule, join the graph without being listed
 * here.
 */
package android.matchclub.ru.matchtv.di;

import android.content.Context;
import android.matchclub.ru.matchtv.billing.BillingRepository;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.interactor.PurchaseInteractor;
import android.matchclub.ru.matchtv.mvp.purchase.PurchasePresenter;
import android.matchclub.ru.matchtv.ui.SPB.SPBFragment;
import android.matchclub.ru.matchtv.ui.activate.ActivateFragmentCode;
import android.matchclub.ru.matchtv.ui.activate.ActivateFragmentV1;
import android.matchclub.ru.matchtv.ui.activate.ActivateFragmentV2;
import android.matchclub.ru.matchtv.ui.activate.ActivateFragmentV2k;
import android.matchclub.ru.matchtv.ui.activate.ActivatePresenter;
import android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentV1;
import android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentV2;
import android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentV3;
import android.matchclub.ru.matchtv.ui.channels.ChannelsPresenter;
import android.matchclub.ru.matchtv.ui.channels.ChannelsRowPresenter;
import android.matchclub.ru.matchtv.ui.channels.ChannelsV3Presenter;
import android.matchclub.ru.matchtv.ui.channels.MoreContentFragment;
import android.matchclub.ru.matchtv.ui.channels.MoreContentFragmentV1;
import android.matchclub.ru.matchtv.ui.channels.MoreContentPresenter;
import android.matchclub.ru.matchtv.ui.channels.MoreContentPresenterV1;
import android.matchclub.ru.matchtv.ui.channels.VariantProductsPresenter;
import android.matchclub.ru.matchtv.ui.deactivate.DeactivatePresenter;
import android.matchclub.ru.matchtv.ui.deactivate.DeactivateStepFragment;
import android.matchclub.ru.matchtv.ui.main.MainFragmentPresenter;
import android.matchclub.ru.matchtv.ui.main.NavMenuFragment;
import android.matchclub.ru.matchtv.ui.main.NavMenuPresenter;
import android.matchclub.ru.matchtv.ui.main.dialog.DialogMainExit;
import android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvPresenter;
import android.matchclub.ru.matchtv.ui.playerV1.PlaybackValvoroActivity;
import android.matchclub.ru.matchtv.ui.playerV1.PlayerOnlinePresenter;
import android.matchclub.ru.matchtv.ui.playerV1.PlayerPPVOnlinePresenter;
import android.matchclub.ru.matchtv.ui.playerV1.VideoPlayerPresenter;
import android.matchclub.ru.matchtv.ui.playerV1.VideoPlayerValvoroPresenter;
import android.matchclub.ru.matchtv.ui.playerV2.player.VideoPlayerFragment;
import android.matchclub.ru.matchtv.ui.playerV2.player.VideoPlayerFragmentV1;
import android.matchclub.ru.matchtv.ui.playerV2.player.VideoPlayerFragmentV1k;
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.VideoPlayerFragmentV2k;
import android.matchclub.ru.matchtv.ui.products.ProductsPresenter;
import android.matchclub.ru.matchtv.ui.profile.ProfileFragment;
import android.matchclub.ru.matchtv.ui.profile.ProfilePresenter;
import android.matchclub.ru.matchtv.ui.profile.ProfileV3Fragment;
import android.matchclub.ru.matchtv.ui.profile.SubscribePresenter;
import android.matchclub.ru.matchtv.ui.profile.dialog.DialogExit;
import android.matchclub.ru.matchtv.ui.profile.dialog.DialogProductExpire;
import android.matchclub.ru.matchtv.ui.profile.dialog.DialogProductPresenter;
import android.matchclub.ru.matchtv.ui.purchase_state_dialog.PurchaseStateFragment;
import android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsPresenter;
import android.matchclub.ru.matchtv.ui.rows.profile.ProfileRowsFragmentsPresenter;
import android.matchclub.ru.matchtv.ui.rows.tvprograms.TVProgramsRowsFragment;
import android.matchclub.ru.matchtv.ui.rows.tvprograms.TVProgramsRowsFragmentPresenter;
import android.matchclub.ru.matchtv.ui.rows.videos.VideoRowsFragmentPresenter;
import android.matchclub.ru.matchtv.ui.schedule.OnAirSchedulePresenter;
import android.matchclub.ru.matchtv.ui.schedule.ScheduleFragmentV5;
import android.matchclub.ru.matchtv.ui.schedule.ScheduleRowPresenter;
import android.matchclub.ru.matchtv.ui.search.SearchFragmentPresenter;
import android.matchclub.ru.matchtv.ui.splash.SplashActivity;
import android.matchclub.ru.matchtv.ui.subscriptions.ProfileSubscribePresenter;
import android.matchclub.ru.matchtv.ui.translations.PaymentResultFragment;
import android.matchclub.ru.matchtv.ui.translations.TranslationsFragment;
import android.matchclub.ru.matchtv.ui.translations.TranslationsPresenter;
import android.matchclub.ru.matchtv.ui.translations.TranslationsV2Fragment;
import android.matchclub.ru.matchtv.ui.translations.TranslationsV3Fragment;
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantsProductsPresenterV1;
import android.matchclub.ru.matchtv.ui.video.VideoFragment;
import android.matchclub.ru.matchtv.ui.video.VideoPresenter;
import android.matchclub.ru.matchtv.ui.video.VideoV1Fragment;
import android.matchclub.ru.matchtv.ui.valvoro.ValvoroPresenter;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ContextModule.class, CompositeDisposableModule.class, ApiModule.class,
        PreferenceHelperModule.class, AuthInteractorModule.class, PurchaseInteractorModule.class,
        BillingRepositoryModule.class, PurchaseFlowInteractorModule.class})
public interface AppComponent {
    // BillingRepositoryModule obtains the repository through getInstance, not through Dagger
    // construction, so its @Inject fields are filled only when this method is called on it.
    void inject(BillingRepository billingRepository);

    // AuthInteractorModule creates AuthInteractor with new, and Dagger does not inject the members
    // of objects returned from provider methods. Its @Inject fields stay unset until this method
    // receives the instance.
    void inject(AuthInteractor authInteractor);

    // PurchaseInteractor is handed in from outside, so its dependencies are available only after
    // this call.
    void inject(PurchaseInteractor purchaseInteractor);

    // Provision method that returns the component's Context binding directly, for code that needs
    // the Context without being an injection target.
    Context getContext();

    // Members injection uses the declared parameter type. Passing a subclass instance fills only
    // the fields declared on that type and its superclasses. A class with its own @Inject fields
    // therefore needs its own overload, such as the separate V1, V2 and V3 variants below.
    void inject(PurchasePresenter target);

    // v1
    void inject(MoreContentPresenterV1 target);
    void inject(MoreContentFragmentV1 target);
    void inject(ActivateFragmentV1 target);

    // Removing any of these overloads breaks compilation at every call site that injects that
    // class. It can also pick a supertype overload and silently leave fields empty.
    void inject(SPBFragment target);

    void inject(ActivateFragmentCode target);



    void inject(ActivateFragmentV2 target);

    void inject(ActivateFragmentV2k target);

    // Presenters are injected by hand as well, so they get the same shared singletons as the
    // fragments that use them.
    void inject(ActivatePresenter target);

    void inject(ChannelsFragmentV1 target);

    void inject(ChannelsFragmentV2 target);

    void inject(ChannelsFragmentV3 target);

    void inject(ChannelsPresenter target);

    void inject(ChannelsRowPresenter target);

    void inject(ChannelsV3Presenter target);

    void inject(MoreContentFragment target);

    void inject(MoreContentPresenter target);

    void inject(VariantProductsPresenter target);

    void inject(DeactivatePresenter target);

    void inject(DeactivateStepFragment target);

    void inject(MainFragmentPresenter target);

    void inject(NavMenuFragment target);

    void inject(NavMenuPresenter target);

    void inject(DialogMainExit target);

    void inject(ProfilePpvPresenter target);

    // Activities are injected through the component too; the injection must happen before any
    // injected field is read.
    void inject(PlaybackValvoroActivity target);

    void inject(PlayerOnlinePresenter target);

    void inject(PlayerPPVOnlinePresenter target);

    void inject(VideoPlayerPresenter target);

    void inject(VideoPlayerValvoroPresenter target);

    // Each player fragment variant has its own overload because members injection does not follow
    // runtime subclasses.
    void inject(VideoPlayerFragment target);

    void inject(VideoPlayerFragmentV1 target);

    void inject(VideoPlayerFragmentV1k target);

    void inject(VideoPlayerFragmentV2k target);

    void inject(ProductsPresenter target);

    void inject(ProfileFragment target);

    void inject(ProfilePresenter target);



    void inject(ProfileV3Fragment target);

    void inject(SubscribePresenter target);

    void inject(DialogExit target);

    void inject(DialogProductExpire target);

    void inject(DialogProductPresenter target);

    // Fragments that receive unscoped bindings, such as CompositeDisposable, get a separate
    // instance per inject call. Calling inject twice on one target replaces the earlier instance.
    void inject(PurchaseStateFragment target);

    void inject(ChannelsRowsFragmentsPresenter target);

    void inject(ProfileRowsFragmentsPresenter target);

    void inject(TVProgramsRowsFragment target);

    void inject(TVProgramsRowsFragmentPresenter target);

    void inject(VideoRowsFragmentPresenter target);

    void inject(OnAirSchedulePresenter target);




    void inject(ScheduleFragmentV5 target);

    void inject(ScheduleRowPresenter target);

    void inject(SearchFragmentPresenter target);

    // SplashActivity receives the same singleton instances as the other targets as long as they
    // are injected through one component instance.
    void inject(SplashActivity target);

    void inject(ProfileSubscribePresenter target);

    void inject(PaymentResultFragment target);

    void inject(TranslationsFragment target);

    void inject(TranslationsPresenter target);

    void inject(TranslationsV2Fragment target);

    void inject(TranslationsV3Fragment target);

    void inject(VariantsProductsPresenterV1 target);

    void inject(VideoFragment target);

    void inject(VideoPresenter target);

    void inject(VideoV1Fragment target);

    // Keep this list in step with the classes that call inject. A new class with @Inject fields
    // needs its own overload here.
    void inject(ValvoroPresenter target);
}
