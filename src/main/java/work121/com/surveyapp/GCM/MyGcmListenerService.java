/*
 * Receives push messages, turns each one into a single system notification and picks which screen
 * a tap on it opens. onMessageReceived first copies saved verification values into globe's static
 * fields, then flattens the message bundle into JSON. sendNotification reads the nested "message"
 * JSON for the title, text and target screen. For five of the screen names it asks the server
 * whether the user is approved, and sends a pending user to MainActivity instead. The connections
 * and ServerDataHelper fields are rebuilt on every message.
 */
package work121.com.surveyapp.GCM;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import work121.com.surveyapp.ApprovalActivity.ApprovedActivity;
import work121.com.surveyapp.ApprovalActivity.DisapprovedActivity;
import work121.com.surveyapp.ApprovalActivity.PendingActivity;
import work121.com.surveyapp.ApprovalActivity.ReferralActivity;
import work121.com.surveyapp.ApprovalActivity.ReferredActivity;
import work121.com.surveyapp.MainActivity;
import work121.com.surveyapp.R;
import work121.com.surveyapp.Server.ServerDataHelper;
import work121.com.surveyapp.connections;
import work121.com.surveyapp.globe;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    /**
     * Created anew in each sendNotification call with this service as context; null before the
     * first message.
     */
    ServerDataHelper  server1;
    connections con;
    /**
     * Holds the "Verification" preference file, reopened for every message.
     */
    SharedPreferences prefs;

    @Override
    public void onMessageReceived(String from, Bundle data){

        super.onMessageReceived(from, data);

        // The globe fields must be loaded before sendNotification runs, because it passes
        // globe.mobile to checkApproval. A missing key leaves its field as an empty string.
        prefs = getSharedPreferences("Verification", MODE_PRIVATE);

        globe.mobile = prefs.getString("phno", "");
        globe.licenceId = prefs.getString("LicenceId", "");
        globe.state_id = prefs.getString("state_id", "");
        globe.referredmobileno = prefs.getString("referred_phno", "");
        globe.username = prefs.getString("user_name", "");

        // Each bundle entry becomes a string value in jsonObject, so the nested message sits as a
        // JSON string under "message" and must be parsed again. A key whose put fails is printed
        // and skipped.
        JSONObject jsonObject = new JSONObject();
        Set<String> keys = data.keySet();
        for(String key:keys){
            try{
                jsonObject.put(key,data.getString(key));
            }
            catch (JSONException e){
                e.printStackTrace();
            }
        }
        // optString gives an empty string when "message" is absent, and parsing that throws, so
        // only a stack trace is printed. This block only logs, and sendNotification is still
        // called.
        String messageJson = jsonObject.optString("message");
        try {
            JSONObject objectJSON = new JSONObject(messageJson);
            String gcmTitle = objectJSON.getString("gcmTitle");
            String gcmNotification = objectJSON.getString("gcmNotification");
            String gcmActivity = objectJSON.getString("gcmActivity");
            Log.d(TAG,"Received JSON:"+gcmTitle+" "+gcmNotification+" "+gcmActivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "Sending JSON:"+jsonObject.toString());
        sendNotification(jsonObject);

    }

    /**
     * Create and show a simple notification containing the received GCM message.
     */
    private void sendNotification(JSONObject message) {

        // These keep their first values if the nested JSON cannot be parsed or lacks a field, so
        // an empty gcmActivity names no screen below.
        String gcmTitle = null;
        String gcmNotification = null;
        String gcmActivity= "";
        // The same "message" string is parsed again here, because only the whole flattened object
        // is passed in.
        String messageJson = message.optString("message");
        con = new connections(MyGcmListenerService.this);
        server1 = new ServerDataHelper(MyGcmListenerService.this);
        try {
            JSONObject objectJSON = new JSONObject(messageJson);
            gcmTitle = objectJSON.getString("gcmTitle");
            gcmNotification = objectJSON.getString("gcmNotification");
            gcmActivity = objectJSON.getString("gcmActivity");
            Log.d(TAG, "Received JSON:" + gcmTitle + " " + gcmNotification + " " + gcmActivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stays null when gcmActivity matches none of the names, or when an approval screen is
        // requested while offline. The notification is then still posted but opens nothing when
        // tapped.
        PendingIntent contentIntent = null;
        // For example, a message with gcmActivity "MainActivity" opens MainActivity directly, with
        // the top-level "extra" value passed as the "extras" extra and no server check.
        if(gcmActivity.equals("MainActivity")){
            Intent notificationIntent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity at the top of the task
            // instead of stacking a new copy.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.putExtra("extras",message.optString("extra"));
            // Request code 0 with FLAG_UPDATE_CURRENT means a later notification for the same
            // screen replaces the extras of the earlier pending intent.
            contentIntent = PendingIntent.getActivity(this,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else if(gcmActivity.equals("ApprovedActivity")) {
            // Approval screens need a live connection, because checkApproval's String result
            // decides the target and is used at once on this thread.
            if (con.isInternetAccessible()) {
                String approval=server1.checkApproval(globe.mobile,"Sync");
                // Only the exact reply "Pending" blocks the target and routes to MainActivity with
                // a "mess" text; any other reply is treated as approved.
                if(approval.equals("Pending"))
                {

                    Intent notificationIntent = new Intent(this, MainActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    notificationIntent.putExtra("mess","You are not approved to open this Activity");
                    contentIntent = PendingIntent.getActivity(this,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                }
                else{
                    // globe.syncstatus becomes "Yes" while the notification is built, before the
                    // user taps it.
                    globe.syncstatus="Yes";
                    Intent notificationIntent = new Intent(this, ApprovedActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    notificationIntent.putExtra("extras",message.optString("extra"));
                    contentIntent = PendingIntent.getActivity(this,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                }

            } else {
                // When offline, globe.alert is called with this service as context and
                // contentIntent stays null.
                globe.alert("Internet Connection is required.",MyGcmListenerService.this);
            }
        }
        else if(gcmActivity.equals("DisapprovedActivity")) {

            // Same approval check as for ApprovedActivity; only the target class differs.
            if (con.isInternetAccessible()) {
                String approval=server1.checkApproval(globe.mobile,"Sync");
                if(approval.equals("Pending"))
                {

                    Intent notificationIntent = new Intent(this, MainActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    notificationIntent.putExtra("mess","You are not approved to open this Activity");
                    contentIntent = PendingIntent.getActivity(this,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                }
                else{
                    globe.syncstatus="Yes";
                    Intent notificationIntent = new Intent(this, DisapprovedActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    notificationIntent.putExtra("extras",message.optString("extra"));
                    contentIntent = PendingIntent.getActivity(this,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                }

            } else {
                globe.alert("Internet Connection is required.",MyGcmListenerService.this);
            }
        }
        else if(gcmActivity.equals("PendingActivity")) {

            // Same approval check, with PendingActivity as the approved target.
            if (con.isInternetAccessible()) {
                String approval=server1.checkApproval(globe.mobile,"Sync");
                if(approval.equals("Pending"))
                {

                    Intent notificationIntent = new Intent(this, MainActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    notificationIntent.putExtra("mess","You are not approved to open this Activity");
                    contentIntent = PendingIntent.getActivity(this,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                }
                else{
                    globe.syncstatus="Yes";
                    Intent notificationIntent = new Intent(this, PendingActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    notificationIntent.putExtra("extras",message.optString("extra"));
                    contentIntent = PendingIntent.getActivity(this,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                }
            } else {
                globe.alert("Internet Connection is required.",MyGcmListenerService.this);
            }

        }
        else if(gcmActivity.equals("ReferralActivity")) {
            // Same approval check, with ReferralActivity as the approved target.
            if (con.isInternetAccessible()) {
                String approval=server1.checkApproval(globe.mobile,"Sync");
                if(approval.equals("Pending"))
                {

                    Intent notificationIntent = new Intent(this, MainActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    notificationIntent.putExtra("mess","You are not approved to open this Activity");
                    contentIntent = PendingIntent.getActivity(this,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                }
                else{
                    globe.syncstatus="Yes";
                    Intent notificationIntent = new Intent(this, ReferralActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    notificationIntent.putExtra("extras",message.optString("extra"));
                    contentIntent = PendingIntent.getActivity(this,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                }
            } else {
                globe.alert("Internet Connection is required.",MyGcmListenerService.this);
            }

        }
        else if(gcmActivity.equals("ReferredActivity")) {

            // Same approval check, with ReferredActivity as the approved target.
            if (con.isInternetAccessible()) {
                String approval=server1.checkApproval(globe.mobile,"Sync");
                if(approval.equals("Pending"))
                {

                    Intent notificationIntent = new Intent(this, MainActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    notificationIntent.putExtra("mess","You are not approved to open this Activity");
                    contentIntent = PendingIntent.getActivity(this,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                }
                else{
                    globe.syncstatus="Yes";
                    Intent notificationIntent = new Intent(this, ReferredActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    notificationIntent.putExtra("extras",message.optString("extra"));
                    contentIntent = PendingIntent.getActivity(this,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                }

            } else {
                globe.alert("Internet Connection is required.",MyGcmListenerService.this);
            }

        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.notification_large_icon);
        // Title and text are null when the message JSON failed to parse; setAutoCancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notificationicon)
                .setLargeIcon(icon)
                .setContentTitle(gcmTitle)
                .setContentText(gcmNotification)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(contentIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 means each new message replaces the notification already showing rather
        // than adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
