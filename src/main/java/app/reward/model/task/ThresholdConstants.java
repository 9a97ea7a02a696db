/*
 * Holds one implicitly public, static and final limit constant of 100.
 */
package app.reward.model.task;

public interface ThresholdConstants {

    int DEFAULT_LIMIT = 100;
}
