package android.matchclub.ru.matchtv.di;

import android.content.Context;
import android.matchclub.ru.matchtv.billing.BillingRepository;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.interactor.PurchaseInteractor;
import android.matchclub.ru.matchtv.ui.activate.ActivateFragmentV2k;
import android.matchclub.ru.matchtv.ui.activate.ActivatePresenter;
import android.matchclub.ru.matchtv.ui.channels.ChannelsPresenter;
import android.matchclub.ru.matchtv.ui.channels.ChannelsV3Presenter;
import android.matchclub.ru.matchtv.ui.channels.VariantProductsPresenter;
import android.matchclub.ru.matchtv.ui.deactivate.DeactivatePresenter;
import android.matchclub.ru.matchtv.ui.main.MainFragmentPresenter;
import android.matchclub.ru.matchtv.ui.main.NavMenuPresenter;
import android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvPresenter;
import android.matchclub.ru.matchtv.ui.playerV1.PlayerOnlinePresenter;
import android.matchclub.ru.matchtv.ui.playerV1.VideoPlayerValvoroPresenter;
import android.matchclub.ru.matchtv.ui.products.ProductsPresenter;
import android.matchclub.ru.matchtv.ui.profile.ProfilePresenter;
import android.matchclub.ru.matchtv.ui.profile.SubscribePresenter;
import android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsPresenter;
import android.matchclub.ru.matchtv.ui.rows.profile.ProfileRowsFragmentsPresenter;
import android.matchclub.ru.matchtv.ui.rows.tvprograms.TVProgramsRowsFragmentPresenter;
import android.matchclub.ru.matchtv.ui.splash.SplashActivity;
import android.matchclub.ru.matchtv.ui.subscriptions.ProfileSubscribePresenter;
import android.matchclub.ru.matchtv.ui.translations.TranslationsPresenter;
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantsProductsPresenterV1;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ContextModule.class, CompositeDisposableModule.class, ApiModule.class,
        PreferenceHelperModule.class, AuthInteractorModule.class, PurchaseInteractorModule.class,
        BillingRepositoryModule.class, PurchaseFlowInteractorModule.class})
public interface AppComponent {
    // Field injection for a class that gets itself through a static getInstance rather than
    // through the graph.
    void inject(BillingRepository billingRepository);

    void inject(AuthInteractor authInteractor);

    void inject(PurchaseInteractor purchaseInteractor);

    // Gives access to the Context bound in ContextModule from outside the graph.
    Context getContext();

    // Each inject method fills only the @Inject fields declared on that exact type; a subclass
    // needs its own overload, or its own fields are left null.

    // v1
    // The V1 screens are listed apart from the later versions because each class is a separate
    // type and needs its own method.
    // Activation fragments must call this before they use injected fields, or those fields are
    // still null.






    void inject(ActivateFragmentV2k target);

    void inject(ActivatePresenter target);




    void inject(ChannelsPresenter target);


    void inject(ChannelsV3Presenter target);



    void inject(VariantProductsPresenter target);

    void inject(DeactivatePresenter target);


    void inject(MainFragmentPresenter target);


    void inject(NavMenuPresenter target);


    void inject(ProfilePpvPresenter target);

    // Activities inject here too; call this before the fields are used during creation.

    void inject(PlayerOnlinePresenter target);



    void inject(VideoPlayerValvoroPresenter target);

    // VideoPlayerFragment and its V1, V1k and V2k variants are separate types with no shared
    // injection, so each needs its own entry.




    void inject(ProductsPresenter target);


    void inject(ProfilePresenter target);




    void inject(SubscribePresenter target);





    void inject(ChannelsRowsFragmentsPresenter target);

    void inject(ProfileRowsFragmentsPresenter target);


    void inject(TVProgramsRowsFragmentPresenter target);



    // If a schedule fragment version is added without a method here, it compiles, but its injected
    // fields stay null.






    // The splash activity is often the first to inject, so the @Singleton bindings it touches are
    // created at that point.
    void inject(SplashActivity target);

    void inject(ProfileSubscribePresenter target);



    void inject(TranslationsPresenter target);



    void inject(VariantsProductsPresenterV1 target);




    // Add new presenters and fragments with their concrete type; an inject that takes a supertype
    // does not fill fields declared in subclasses.
}
