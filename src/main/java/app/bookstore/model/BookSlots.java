/*
 * Groups up to four books in fixed named fields, and any slot may stay null.
 */
package app.bookstore.model;

/**
 * Four book slots.
 */
public class BookSlots {
    public BookBean first;
    public BookBean second;
    public BookBean third;
    public BookBean fourth;
}
