/*
 * Five constants that carry no data beyond their name and ordinal.
 */
package app.payment;

public enum SdkExtraKey {
    USER_DID_NOT_ALLOWED,
    VERSION_NAME,
    VERSION_CODE,
    STAGE,

    IS_BNPL_ENABLED
}
