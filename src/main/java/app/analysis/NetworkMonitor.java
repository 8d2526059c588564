/*
 * Keeps AppState.networkAvailable in step with connectivity through a ConnectivityManager
 * callback. From API 24 it follows the default network. Below that, it watches every network with
 * internet capability and tracks those still up. The flag is reset to false before registering and
 * set true by onAvailable, and a failed registration leaves it false. Each call registers a fresh
 * callback.
 */
package app.analysis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

public class NetworkMonitor {
    private final Context context;
    private final String tag = NetworkMonitor.class.getName();

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    public void registerCallback() {
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            // Below API 24 every internet network reports here, so the flag stays true while any
            // of them is still up.
            private final Set<Network> networks = new HashSet<>();

            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                networks.add(network);
                AppState.networkAvailable = true;
            }

            @Override
            public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities capabilities) {
                super.onCapabilitiesChanged(network, capabilities);
                Log.d(tag, "onCapabilitiesChanged:" + capabilities);
            }

            @Override
            public void onLosing(@NonNull Network network, int maxMsToLive) {
                super.onLosing(network, maxMsToLive);
                // Clears the flag as soon as a network starts to go down, before onLost, even
                // while it may still be usable.
                AppState.networkAvailable = false;
            }

            @Override
            public void onLost(@NonNull Network network) {
                super.onLost(network);
                networks.remove(network);
                // From API 24, losing the default network always clears the flag; a new default
                // arrives through onAvailable. Below 24, the flag stays true while another tracked
                // network remains.
                AppState.networkAvailable = Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !networks.isEmpty();
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                AppState.networkAvailable = false;
            }
        };

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        AppState.networkAvailable = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) connMgr.registerDefaultNetworkCallback(callback);
            else
                connMgr.registerNetworkCallback((new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()), callback);
        } catch (Exception e) {
            // A failed registration leaves the flag false, so charts show the no-internet dialog.
            AppState.networkAvailable = false;
        }
    }
}
