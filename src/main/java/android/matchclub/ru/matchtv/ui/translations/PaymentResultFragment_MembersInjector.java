/*
 * Dagger members injector that writes a PurchaseFlowInteractor and a PreferenceHelper into a
 * PaymentResultFragment. injectMembers calls get on each provider once per call, first the
 * interactor and then the preferences, and assigns the results through the static helpers. Code
 * that already holds a value can also call those helpers directly to set one field without going
 * through a provider.
 */
package android.matchclub.ru.matchtv.ui.translations;

import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentResultFragment_MembersInjector
    implements MembersInjector<PaymentResultFragment> {
  private final Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider;

  private final Provider<PreferenceHelper> preferencesProvider;

  public PaymentResultFragment_MembersInjector(
      Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider,
      Provider<PreferenceHelper> preferencesProvider) {
    this.purchaseFlowInteractorProvider = purchaseFlowInteractorProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PaymentResultFragment> create(
      Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider,
      Provider<PreferenceHelper> preferencesProvider) {
    return new PaymentResultFragment_MembersInjector(
        purchaseFlowInteractorProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(PaymentResultFragment instance) {
    // Each call asks the provider again. Whether that yields a new or a shared instance depends on
    // the provider's binding.
    injectPurchaseFlowInteractor(instance, purchaseFlowInteractorProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPurchaseFlowInteractor(PaymentResultFragment instance,
      PurchaseFlowInteractor purchaseFlowInteractor) {
    instance.purchaseFlowInteractor = purchaseFlowInteractor;
  }

  public static void injectPreferences(PaymentResultFragment instance,
      PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
