/*
 * Empty abstract generic base type that declares no members.
 */
package app.payment;

public abstract class SdkResult<T> {
}
