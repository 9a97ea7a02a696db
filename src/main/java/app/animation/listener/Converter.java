/*
 * Maps one value of type T to a value of type R.
 */
package app.animation.listener;

public interface Converter<T, R> {
    R convert(T data);
}
