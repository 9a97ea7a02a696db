/*
 * Holds two shared integer constants, 0 and 1, and nothing else.
 */
package app.reward.channel;

public interface ChannelCodes {

    int ZERO = 0;

    int ONE = 1;

}
