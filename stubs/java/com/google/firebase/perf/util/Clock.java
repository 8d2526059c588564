// Stand-in for Firebase Performance's Clock: makes a Timer started now.
package com.google.firebase.perf.util;

public class Clock {
    public Timer getTime() {
        return new Timer();
    }
}
