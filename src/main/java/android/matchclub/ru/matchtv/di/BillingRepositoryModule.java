/*
 * Supplies the billing repository as its interface type, taking the application-wide instance from
 * BillingRepository.getInstance and keeping it once per component.
 */
package android.matchclub.ru.matchtv.di;

import android.app.Application;
import android.content.Context;
import android.matchclub.ru.matchtv.billing.BillingRepository;
import android.matchclub.ru.matchtv.billing.IBillingRepository;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(includes = ContextModule.class)
public class BillingRepositoryModule {

    @Provides
    @Singleton
    IBillingRepository provideBillingRepository(Context context) {

        // Going through getApplicationContext means the repository receives the application, not
        // the calling activity. The cast requires that object to be an Application.
        Application application = (Application)context.getApplicationContext();

        return BillingRepository.getInstance(application);

    }

}
