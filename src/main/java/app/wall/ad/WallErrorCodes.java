/*
 * Pairs error codes with messages that the wall ad loader passes to its load listener on failure.
 */
package app.wall.ad;

public interface WallErrorCodes {
    int redirectErrorCode = 1000;
    String redirectMessage = "config redirect manager";
    int invalidPoolCode = 1001;
    String invalidPoolMessage = "invalid pool";
    int lowCapCode = 1002;
    String lowCapMessage = "not reach low cap";
    int emptyPoolCode = 1003;
    String emptyPoolMessage = "pool ad size zero";
}
