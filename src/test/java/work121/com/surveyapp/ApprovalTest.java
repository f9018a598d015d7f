/*
 * Tests the approval screens end to end against the test backend. Each test seeds surveyors with
 * referred(), opens a screen from the home screen, marks rows with choose(), and sends them with
 * proceed(). It then checks the backend's records and the screens' text from AppDriver.dump. The
 * home screen and app driver come from SignedInTest. The last test drives ServerDataHelper
 * directly to check the state request and field parsing.
 */
package work121.com.surveyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.SurveyBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import work121.com.surveyapp.ApprovalActivity.PendingActivity;
import work121.com.surveyapp.Server.ServerDataHelper;

public class ApprovalTest extends SignedInTest {

    /**
     * Each seeded surveyor is in state GO, was referred by 9000000001, and has refer "No", so only
     * the approval differs between seeds.
     */
    void referred(String mobile, String name, String approval) {
        SurveyBackend.Surveyor s = new SurveyBackend.Surveyor();
        s.mobile = mobile;
        s.name = name;
        s.stateId = "GO";
        s.referredBy = "9000000001";
        s.approval = approval;
        s.refer = "No";
        s.regDate = "2026-12-01";
        app.backend.surveyors.put(mobile, s);
    }

    static String shown(Activity screen) {
        return AppDriver.dump(screen.getWindow().getDecorView());
    }

    /**
     * getChildAt counts laid-out rows, so the list must be laid out first, as the pending test
     * does with layOut.
     */
    static void choose(Activity screen, int row, int choice) {
        ListView list = (ListView) screen.findViewById(R.id.pendingList);
        list.getChildAt(row).findViewById(choice).performClick();
    }

    /**
     * Presses Proceed with the app's background tasks held: the marked surveyor is not yet sent
     * when the press returns. Then runs the tasks one by one; the shown rows keep their data
     * until the reload replaces the list's adapter.
     */
    static void proceed(Activity screen, SurveyBackend.Surveyor marked) throws Exception {
        final List<Runnable> held = new ArrayList<Runnable>();
        // Every AsyncTask the app starts is held here instead of running, so the test decides when
        // each one runs.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable task) {
                held.add(task);
            }
        });
        try {
            ListView list = (ListView) screen.findViewById(R.id.pendingList);
            Adapter shown = list.getAdapter();
            int rows = shown.getCount();
            String before = marked.approval + "/" + marked.refer;
            screen.findViewById(R.id.proceed).performClick();
            // Nothing was sent during the click: the marked surveyor's approval and refer values
            // are unchanged.
            assertEquals(before, marked.approval + "/" + marked.refer);
            while (!held.isEmpty()) {
                held.remove(0).run();
                ShadowLooper.idleMainLooper();
                // After each task the list has either a new adapter or the old one with its
                // original row count; the old adapter must not shrink before the reload.
                assertTrue(list.getAdapter() != shown || shown.getCount() == rows);
            }
        } finally {
            // Restores the normal executor even when an assertion fails, so later tests run their
            // tasks.
            ShadowPausedAsyncTask.reset();
        }
    }

    @Test
    public void pendingProceedApprovesAndDisapproves() throws Exception {
        referred("9000000002", "Asha", "Pending");
        referred("9000000003", "Bina", "Pending");
        referred("9000000004", "Chandra", "Pending");

        home.findViewById(R.id.btnPending).performClick();
        ActivityController<PendingActivity> screen = Robolectric.buildActivity(PendingActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        AppDriver.settle();
        Activity pending = screen.get();
        // the surveyor leaves the screen and comes back
        screen.pause().stop().restart().start().resume();
        AppDriver.layOut(pending.findViewById(R.id.pendingList));
        assertTrue(shown(pending).contains("9000000004"));
        // Row 0 (Asha) is approved, row 1 (Bina) disapproved and row 2 (Chandra) left unchosen, so
        // one row remains after the reload, with Chandra still Pending.
        choose(pending, 0, R.id.yes);
        choose(pending, 1, R.id.no);
        proceed(pending, app.backend.surveyors.get("9000000002"));
        AppDriver.settle();

        assertEquals("Approved", app.backend.surveyors.get("9000000002").approval);
        assertEquals("Disapproved", app.backend.surveyors.get("9000000003").approval);
        assertEquals("Pending", app.backend.surveyors.get("9000000004").approval);
        ListView list = (ListView) pending.findViewById(R.id.pendingList);
        assertEquals(1, list.getAdapter().getCount());
        String approved = shown(app.press(home, R.id.btnApproved));
        // The approved screen lists Asha without any button, so it offers no choice.
        assertTrue(approved.contains("Asha") && !approved.contains("Bina") && !approved.contains("[button]"));
        String disapproved = shown(app.press(home, R.id.btnDisapproved));
        assertTrue(disapproved.contains("Bina") && !disapproved.contains("Asha"));
    }

    @Test
    public void referralProceedRefersAndReferredMayRefer() throws Exception {
        referred("9000000002", "Asha", "Approved");
        referred("9000000003", "Bina", "Approved");

        Activity referral = app.press(home, R.id.btnReferral);
        choose(referral, 1, R.id.yes);
        proceed(referral, app.backend.surveyors.get("9000000003"));
        AppDriver.settle();

        assertEquals("Yes", app.backend.surveyors.get("9000000003").refer);
        assertEquals("No", app.backend.surveyors.get("9000000002").refer);
        String referred = shown(app.press(home, R.id.btnReferred));
        assertTrue(referred.contains("Bina") && !referred.contains("Asha"));
        // Asked with "Referral", checkApproval returns "Yes" for the surveyor who was just
        // referred.
        assertEquals("Yes", new ServerDataHelper(home).checkApproval("9000000003", "Referral"));
    }

    @Test
    public void emptyListAndSilentServer() throws Exception {
        Activity approved = app.press(home, R.id.btnApproved);
        assertEquals("No contacts for Approved.", ((TextView) approved.findViewById(R.id.text1)).getText().toString());
        assertEquals(View.GONE, approved.findViewById(R.id.proceed).getVisibility());

        // With the backend stopped, opening Pending must show the connection toast.
        app.backend.stop();
        app.press(home, R.id.btnPending);
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helperSendsEachRequestAndReadsOnlyTheFieldsARecordHolds() throws Exception {
        ServerDataHelper server = new ServerDataHelper(home);
        assertTrue(server.getStates().contains("state_name=GOA"));

        // Asha's record has no MobileNumber, so that slot stays null while the other fields keep
        // their order.
        String[][] rows = server.parseSoap("anyType{Approval=anyType{UserName=Asha; RegDate=2026-12-01; }; }",
                new String[]{"UserName", "MobileNumber", "RegDate"}, "Approval=anyType", "");
        assertEquals(Arrays.asList("Asha", null, "2026-12-01"), Arrays.asList(rows[0]));
    }
}
