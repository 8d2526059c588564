package app.heartbeat;

import w3.PendingTask;

/**
 * Supplies heartbeat information as a PendingTask whose result is a String.
 */
public interface HeartBeatInfoProvider {
    PendingTask<String> getHeartBeatTask();
}
