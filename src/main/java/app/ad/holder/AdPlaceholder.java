/*
 * Declares an empty public class with no members of its own.
 */
package app.ad.holder;

public class AdPlaceholder {
}
