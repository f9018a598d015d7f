// Stand-in for play-services-gcm (not served; the push service can't be had): hands out a push
// token that it generates, the same one for each sender and scope of this install.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InstanceID {
    static InstanceID instance;
    final Map<String, String> tokens = new HashMap<String, String>();

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) {
        String key = authorizedEntity + "/" + scope;
        if (!tokens.containsKey(key)) {
            tokens.put(key, UUID.randomUUID().toString().replace("-", ""));
        }
        return tokens.get(key);
    }
}
