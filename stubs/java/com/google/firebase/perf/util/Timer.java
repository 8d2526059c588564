// Stand-in for Firebase Performance's Timer: a Parcelable that measures the microseconds elapsed
// since it was made.
package com.google.firebase.perf.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Keeps only a start time from System.nanoTime, in microseconds, and parcels that one long;
 * Firebase's Timer also keeps a wall-clock time.
 */
public class Timer implements Parcelable {
    private final long startMicros;

    public Timer() {
        startMicros = System.nanoTime() / 1000;
    }

    private Timer(Parcel in) {
        startMicros = in.readLong();
    }

    public long getDurationMicros() {
        return System.nanoTime() / 1000 - startMicros;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(startMicros);
    }

    public static final Parcelable.Creator<Timer> CREATOR = new Parcelable.Creator<Timer>() {
        public Timer createFromParcel(Parcel in) { return new Timer(in); }
        public Timer[] newArray(int size) { return new Timer[size]; }
    };
}
