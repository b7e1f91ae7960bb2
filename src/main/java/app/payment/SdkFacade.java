/*
 * Interface of three methods; handleEvent returns a plain Object, which the caller has to cast.
 */
package app.payment;

public interface SdkFacade {

    DeviceCheckResult sessionStore();

    String getSdkVersion();

    Object handleEvent(FingerprintSettingsImpl event);
}
