/*
 * Delivers push messages to MyGcmListenerService as a started service and checks the notification
 * it posts. gcmTitle and gcmNotification become the title and text, and gcmActivity names the
 * screen a tap opens. The tap falls back to MainActivity with an alert when the surveyor lacks
 * approval, and a message without gcmActivity gets no tap intent at all. A second test checks that
 * the home screen starts RegistrationIntentService, and that running it sets globe.GCMID.
 */
package work121.com.surveyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import work121.com.surveyapp.GCM.MyGcmListenerService;
import work121.com.surveyapp.GCM.RegistrationIntentService;

public class PushTest extends SignedInTest {

    /** Delivers a push message and returns the notification it posted. */
    static Notification deliver(String activity) {
        // The JSON is built by concatenation, so the activity name must hold no quote or
        // backslash.
        return post("{\"gcmTitle\":\"Approvals\",\"gcmNotification\":\"Asha asks for approval\",\"gcmActivity\":\"" + activity + "\"}");
    }

    /** Delivers a push message of that nested JSON and returns the notification it posted. */
    static Notification post(String json) {
        // The payload travels as the "message" extra next to a "from" sender. Each call reads the
        // notification posted under id 0, so a later message replaces the earlier one there.
        Intent message = new Intent(RuntimeEnvironment.getApplication(), MyGcmListenerService.class)
                .putExtra("from", "000000000000")
                .putExtra("message", json);
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    /**
     * Reads the Intent that Robolectric's shadow saved in the PendingIntent, without sending it.
     */
    static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void tapOpensTheNamedScreenOnlyWhenApproved() throws Exception {
        Notification approved = deliver("PendingActivity");
        assertEquals("Approvals", shadowOf(approved).getContentTitle().toString());
        assertEquals("Asha asks for approval", shadowOf(approved).getContentText().toString());
        // The short name "PendingActivity" must resolve to this full class name in the tap intent.
        assertEquals("work121.com.surveyapp.ApprovalActivity.PendingActivity", tap(approved).getComponent().getClassName());

        assertEquals(MainActivity.class.getName(), tap(deliver("MainActivity")).getComponent().getClassName());

        // The seeded surveyor was approved until this line. With the backend record set to
        // Pending, the tap intent for ReferralActivity names MainActivity instead. Starting
        // MainActivity with that intent then shows the refusal alert.
        app.backend.surveyors.get("9000000001").approval = "Pending";
        Intent refused = tap(deliver("ReferralActivity"));
        assertEquals(MainActivity.class.getName(), refused.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, refused).setup();
        assertEquals("You are not approved to open this Activity", AppDriver.lastAlert());

        // With no gcmActivity key, the text is still posted but the notification has no
        // contentIntent.
        Notification unnamed = post("{\"gcmTitle\":\"News\",\"gcmNotification\":\"Surveys start today\"}");
        assertEquals("Surveys start today", shadowOf(unnamed).getContentText().toString());
        assertNull(unnamed.contentIntent);
    }

    @Test
    public void homeScreenStartsTheTokenServiceWhoseTokenRegistrationSends() throws Exception {
        // The service was started when the home screen came up in setup. Clearing GCMID first
        // means the wait below can only end when this run sets the token again.
        globe.GCMID = null;
        Intent started = shadowOf(home).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return globe.GCMID != null;
            }
        }, 10000);
        assertNotNull(globe.GCMID);
    }
}
