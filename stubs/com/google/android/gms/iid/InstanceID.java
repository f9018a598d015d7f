// Stand-in for play-services-gcm (not served; the push service can't be had): hands out a push
// token that it generates once for this install.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

public class InstanceID {
    static InstanceID instance;
    final String token = UUID.randomUUID().toString().replace("-", "");

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    /**
     * Arguments are ignored, while the real call fetches a token over the network.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) {
        return token;
    }
}
