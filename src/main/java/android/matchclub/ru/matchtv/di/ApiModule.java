/*
 * Supplies the wrapper objects that sit on top of the two REST service interfaces. The raw
 * interfaces come from ApiServicesModule, which this module includes, so one component holds both
 * the services and their wrappers.
 */
package android.matchclub.ru.matchtv.di;

import android.matchclub.ru.matchtv.rest.api.ApiMain;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.api.ApiTracking;
import android.matchclub.ru.matchtv.rest.api.ApiTrackingImpl;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(includes = ApiServicesModule.class)
public class ApiModule {

    @Provides
    @Singleton
    public ApiMainImpl provideApiMainServiceImpl(ApiMain service) {
        return new ApiMainImpl(service);
    }

    @Provides
    @Singleton
    public ApiTrackingImpl provideApiMain1ServiceImpl(ApiTracking service) {
        return new ApiTrackingImpl(service);
    }
}
