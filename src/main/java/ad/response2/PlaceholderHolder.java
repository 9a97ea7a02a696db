/*
 * Declares an empty public class with no fields or methods.
 */
package ad.response2;

public class PlaceholderHolder {
}
