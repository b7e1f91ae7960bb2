/*
 * Supplies a new PaymentFlags on each get(); get() does not use the SdkModule field.
 */
package app.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkStoreFactory implements Factory {
	public final SdkModule module;

	public SdkStoreFactory(SdkModule module) {
		this.module = module;
	}


	@Override
	public Object get() {
		return Preconditions.checkNotNullFromProvides(new PaymentFlags());
	}
}
