/*
 * Supplies a new OkHttp logging interceptor that writes to NetworkLogger at BODY level, which logs
 * request and response headers and bodies; get() does not use the module field.
 */
package app.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements Factory {
  public final NetworkModule module;

  public LoggingInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return Preconditions.checkNotNullFromProvides(new HttpLoggingInterceptor(new NetworkLogger())
        .setLevel(HttpLoggingInterceptor.Level.BODY));
  }
}
