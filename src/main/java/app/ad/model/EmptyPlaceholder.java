/*
 * Declares no fields or methods, so its instances carry no data.
 */
package app.ad.model;

public class EmptyPlaceholder {
}
