/*
 * Uninstantiable class whose private constructor is its only member.
 */
package analytics.core.config;

public final class SdkUtils {

    private SdkUtils() {}

}
