/*
 * Reports whether the system has an active network that is connected. It gives false when there is
 * no active network, and also when one exists but is not connected.
 */
package work121.com.surveyapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class connections {
    Context mContext;

    public connections(Context context) {
        mContext = context;
    }

    public boolean isInternetAccessible() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
