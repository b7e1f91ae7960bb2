/*
 * Turns two qualified Retrofit instances from RetrofitModule into implementations of the ApiMain
 * and ApiTracking service interfaces, each kept once per component.
 */
package android.matchclub.ru.matchtv.di;

import android.matchclub.ru.matchtv.rest.api.ApiMain;
import android.matchclub.ru.matchtv.rest.api.ApiTracking;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit2.Retrofit;

@dagger.Module(includes = RetrofitModule.class)
public class ApiServicesModule {

    @Provides
    @Singleton
    public ApiMain provideApiMainService(@Named("Retrofit") Retrofit retrofit) {
        return retrofit.create(ApiMain.class);
    }

    @Provides
    @Singleton
    public ApiTracking provideApiMain1Service(@Named("Retrofit1") Retrofit retrofit) {
        return retrofit.create(ApiTracking.class);
    }
}
