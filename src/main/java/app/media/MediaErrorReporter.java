/*
 * reportError accepts a listener, code and message and does nothing with them.
 */
package app.media;

public final class MediaErrorReporter {
    public static void reportError(MediaListener2 l, int code, String msg){
    }
}
