/*
 * Copies each connectivity broadcast into the static FileDownloader.networkAvailable flag and logs
 * the new value.
 */
package lib.paintist.app.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.coloring.core.main.download.FileDownloader;

/**
 * Tells FileDownloader whether a connection is up, from the connectivity broadcasts.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no no-connectivity extra reads as false, so it counts as connected.
        FileDownloader.networkAvailable = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        FileDownloader.LOG.info("network ===> " + FileDownloader.networkAvailable);
    }
}
