/*
 * Pads an operation to a minimum duration: setStart records the start time, and sleep then waits
 * for whatever remains of minDuration.
 */
package com.dratetia.tools.common;

public class Sleeper {
    private long minDuration = 0;
    private long startTime = 0;

    public Sleeper(long minDuration) {
        this.minDuration = minDuration;
    }

    public void setStart() {
        startTime = System.currentTimeMillis();
    }

    public void sleep() {
        if(startTime == 0L) {
            Debug.print("Sleeper StartTime Not Set");
        } else {
            long sleeping = startTime + minDuration - System.currentTimeMillis();
            // With minDuration 1000 and 300 ms elapsed, sleeping is 700. A value above minDuration
            // means the clock moved backwards, so no sleep happens.
            if(sleeping > 0 && sleeping <= minDuration) {
                Utility.sleep(sleeping);
            }
        }
    }
}
