/*
 * Checks the calling screen of the signed-in home screen: the unused contacts list, the dial
 * intent a row's call button starts, and how a called number moves to the used list while the
 * unused list is refilled. A second test runs offline and checks the toasts and the contacts
 * already stored in the database. The helpers read a list's text, click a tab button and then let
 * pending work settle, and cut the network.
 */
package work121.com.surveyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import work121.com.surveyapp.db.DataBaseHelper;

public class CallingTest extends SignedInTest {

    /**
     * Returns the text AppDriver.dump gives for the view, so assertions can look for a number in
     * it by substring.
     */
    static String list(Activity calling, int id) {
        return AppDriver.dump(calling.findViewById(id));
    }

    /**
     * The click comes before AppDriver.settle, so the list the tab fills is read only after its
     * work has run. The same activity is returned, because switching tabs stays on one screen.
     */
    static Activity show(Activity calling, int button) throws Exception {
        calling.findViewById(button).performClick();
        AppDriver.settle();
        return calling;
    }

    /**
     * Robolectric's shadow then returns null from getActiveNetworkInfo, which the app takes as no
     * connection, as the toasts in the offline test show.
     */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void callingOneMovesItToUsedAndTopsUpToTen() throws Exception {
        // Opening the screen loads a first page of contacts from the backend. The test expects
        // exactly ten, with the tenth number among them.
        Activity calling = app.press(home, R.id.btnCalling);
        ListView all = (ListView) calling.findViewById(R.id.allContactsList);
        assertEquals(10, all.getAdapter().getCount());
        assertTrue(list(calling, R.id.allContactsList).contains("9811000010"));

        // Row 0 is built straight from the adapter rather than from the laid-out list. Clicking
        // its call button must start an ACTION_CALL intent for that row's number.
        all.getAdapter().getView(0, null, all).findViewById(R.id.call).performClick();
        Intent dial = shadowOf(calling).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:9811000001", dial.getDataString());

        // After the call, the number is listed under used contacts and is gone from the all list.
        // A number from beyond the first ten now appears, so the unused count is back at 10: one
        // contact moved out and one was fetched in.
        show(calling, R.id.btnUsedContacts);
        assertTrue(list(calling, R.id.usedContactsList).contains("9811000001"));
        show(calling, R.id.btnAllContacts);
        String unused = list(calling, R.id.allContactsList);
        assertFalse(unused.contains("9811000001"));
        assertTrue(unused.contains("9811000011"));
        assertEquals(10, new DataBaseHelper(home).getUnusedContactcount());
    }

    @Test
    public void offlineListsStoredContactsOrAsksForInternet() throws Exception {
        // The network is cut before the screen opens, so the first load fails with the internet
        // toast. With an empty table, the used tab toasts "No Contacts.".
        offline();
        Activity calling = app.press(home, R.id.btnCalling);
        assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());
        show(calling, R.id.btnUsedContacts);
        assertEquals("No Contacts.", ShadowToast.getTextOfLatestToast());

        // Contacts written straight to the database with status "no" fill the all list without any
        // network: two inserts give two rows.
        DataBaseHelper db = new DataBaseHelper(home);
        db.addContactDetails("Asha Rao", "9811000001", "no");
        db.addContactDetails("Bimal Das", "9811000002", "no");
        show(calling, R.id.btnAllContacts);
        assertEquals(2, ((ListView) calling.findViewById(R.id.allContactsList)).getAdapter().getCount());
    }
}
