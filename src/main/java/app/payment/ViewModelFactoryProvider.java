/*
 * Wraps the class-keyed map of ViewModel providers in a new SPayViewModelFactory on each get(). T
 * is unused, so every instance builds the same thing.
 */
package app.payment;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactoryProvider<T> implements Factory {
  public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider;

  /**
   * Stores the map factory and reads the map only when get() runs.
   */
  public ViewModelFactoryProvider(MapProviderFactory mapProvider) {
    this.mapProvider = mapProvider;
  }

  @Override
  public Object get() {
    Map map = mapProvider.get();
    return new SPayViewModelFactory<>(map);
  }
}
