/*
 * Fetches a GCM registration token for the sender id in the gcm_defaultSenderId resource and
 * stores it in globe.GCMID for other code to read. The fetch runs on a separate thread, so
 * onHandleIntent returns before the token exists, and globe.GCMID is set only later, if at all.
 */
package work121.com.surveyapp.GCM;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import work121.com.surveyapp.R;
import work121.com.surveyapp.globe;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    /**
     * Written by the worker thread; stays "" until a token arrives.
     */
    String token = "";

    public RegistrationIntentService() {
        super(TAG);

    }

    @Override
    protected void onHandleIntent(Intent intent) {


        try {
            // Failures inside run only print a stack trace, and globe.GCMID then keeps its
            // previous value.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
                        token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                        globe.GCMID=token;

                        Log.d(TAG, "GCM Registration Token: " + token);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }).start();
        }
        catch (Exception e){

        }
    }
}
