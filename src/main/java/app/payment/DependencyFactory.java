/*
 * Builds a new BnplPayViewModel on each get() from the module factory's DynatraceUtil, the SDK
 * config and the payment flags.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DependencyFactory implements Factory {
	public final ModuleFactory source;

	public final Provider<SPayDataContract> configProvider;

	public final Provider<PaymentFlags> storeProvider;

	public DependencyFactory(ModuleFactory source, Provider configProvider, Provider storeProvider) {
		this.source = source;
		this.configProvider = configProvider;
		this.storeProvider = storeProvider;
	}

	@Override
	public Object get() {
		// All three providers are read on each call, so the view model gets whatever each provider
		// returns at that moment.
		DynatraceUtil dynatraceUtil = source.get();
		SPayDataContract config = configProvider.get();
		PaymentFlags flags = storeProvider.get();
		return new BnplPayViewModel(dynatraceUtil, config, flags);
	}
}
