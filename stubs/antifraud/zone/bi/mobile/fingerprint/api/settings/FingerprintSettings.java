// Stand-in for the anti-fraud SDK zone.bi.mobile (outside code the payment SDK app/payment calls):
// only the members its callers use, written from them.
package zone.bi.mobile.fingerprint.api.settings;

import java.util.Set;
import zone.bi.mobile.fingerprint.api.GpsCachingPeriod;
import zone.bi.mobile.fingerprint.api.ParameterType;
import zone.bi.mobile.fingerprint.api.externalsource.ExternalParameter;
import zone.bi.mobile.fingerprint.api.patch.ParameterPatch;
import zone.bi.mobile.fingerprint.api.serialize.BaseSerializer;

public abstract class FingerprintSettings<T> {
    public abstract Set<ParameterType> getParameterTypes();

    public abstract ParameterPatch[] getPatchArray();

    public abstract ExternalParameter<?>[] getExternalParameterArray();

    public abstract BaseSerializer<T> getSerializer();

    public abstract GpsCachingPeriod getGpsCachingPeriod();

    public abstract boolean useRsaApplicationKey();

    public abstract boolean addReportSignature();
}
