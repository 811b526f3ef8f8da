/*
 * Pairs a NativeAppResolver with a minimum version; both fields are mutable.
 */
package app.nativecall;

public final class ResolverEntry {
    public NativeAppResolver resolver;
    public int minVersion;
}
