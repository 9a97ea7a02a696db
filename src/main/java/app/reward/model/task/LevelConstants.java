/*
 * Two level constants. As interface fields they are implicitly public, static and final.
 */
package app.reward.model.task;

public interface LevelConstants {

    int FIRST_LEVEL = 25;

    int SECOND_LEVEL = 26;
}
