/*
 * Dagger factory that builds a new DynatraceConfig on every get() call, wrapping the util taken
 * from its provider, and passes the result through Dagger's not-null check.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions

class DynatraceFactory (
    val module: FeatureModule,
    val dynatraceUtilProvider: DynatraceUtilFactory
) : Factory<DynatraceConfig> {

    override fun get(): DynatraceConfig {
        val dynatraceUtil = dynatraceUtilProvider.get()
        return Preconditions.checkNotNullFromProvides(
            DynatraceConfig(
                dynatraceUtil
            )
        )
    }
}
