/*
 * Integer codes for player states: STATE_ERROR is -1, and the others run from 0 to 7 in the order
 * listed.
 */
package app.media;

public interface PlayerStateConstants {
    int STATE_ERROR = -1;
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PREPARED = 2;
    int STATE_PLAYING = 3;
    int STATE_PAUSED = 4;
    int STATE_BUFFERING_PLAYING = 5;
    int STATE_BUFFERING_PAUSED = 6;
    int STATE_COMPLETED = 7;
}
