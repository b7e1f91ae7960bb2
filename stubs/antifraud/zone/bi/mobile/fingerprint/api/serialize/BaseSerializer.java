// Stand-in for the anti-fraud SDK zone.bi.mobile (outside code the payment SDK app/payment calls):
// only the members its callers use, written from them.
package zone.bi.mobile.fingerprint.api.serialize;

import java.util.Map;
import zone.bi.mobile.fingerprint.api.ParameterType;

public abstract class BaseSerializer<T> {
    public abstract T serialize(Map<ParameterType, String> values);
}
