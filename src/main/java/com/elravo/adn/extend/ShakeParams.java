package com.elravo.adn.extend;

/**
 * What a detected shake measured: the peak acceleration (m/s², gravity left out), the turn in
 * degrees and how long the shake lasted.
 */
public class ShakeParams {

    public float acceleration;
    public float angle;
    public long duration;

    public ShakeParams(float acceleration, float angle, long duration) {
        this.acceleration = acceleration;
        this.angle = angle;
        this.duration = duration;
    }
}
