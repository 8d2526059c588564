package app.heartbeat;

import com.google.android.gms.tasks.Task;

/**
 * Supplies heartbeat information as a Task whose result is a String.
 */
public interface HeartBeatInfoProvider {
    Task<String> getHeartBeatTask();
}
