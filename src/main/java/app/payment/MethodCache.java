/*
 * Plain holder of a reflected Method and a flag; both fields are public and mutable and start as
 * null and false.
 */
package app.payment;

import java.lang.reflect.Method;

public final class MethodCache {
    public Method cachedMethod;
    public boolean isCached;

}
