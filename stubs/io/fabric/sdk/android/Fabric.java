// Stand-in for Fabric (not served): crash reporting is not set up here, so this does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Empty, unlike Fabric, which starts the given kits.
     */
    public static void with(Context context, Object... kits) {
    }
}
