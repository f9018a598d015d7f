package work121.com.surveyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.SurveyBackend;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import work121.com.surveyapp.Server.ServerDataHelper;

public class ApprovalTest extends SignedInTest {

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

    static void choose(Activity screen, int row, int choice) {
        ListView list = (ListView) screen.findViewById(R.id.pendingList);
        list.getChildAt(row).findViewById(choice).performClick();
    }

    @Test
    public void pendingProceedApprovesAndDisapproves() throws Exception {
        referred("9000000002", "Asha", "Pending");
        referred("9000000003", "Bina", "Pending");
        referred("9000000004", "Chandra", "Pending");

        Activity pending = app.press(home, R.id.btnPending);
        assertTrue(shown(pending).contains("9000000004"));
        choose(pending, 0, R.id.yes);
        choose(pending, 1, R.id.no);
        pending.findViewById(R.id.proceed).performClick();
        AppDriver.settle();

        assertEquals("Approved", app.backend.surveyors.get("9000000002").approval);
        assertEquals("Disapproved", app.backend.surveyors.get("9000000003").approval);
        assertEquals("Pending", app.backend.surveyors.get("9000000004").approval);
        ListView list = (ListView) pending.findViewById(R.id.pendingList);
        assertEquals(1, list.getAdapter().getCount());
        String approved = shown(app.press(home, R.id.btnApproved));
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
        referral.findViewById(R.id.proceed).performClick();
        AppDriver.settle();

        assertEquals("Yes", app.backend.surveyors.get("9000000003").refer);
        assertEquals("No", app.backend.surveyors.get("9000000002").refer);
        String referred = shown(app.press(home, R.id.btnReferred));
        assertTrue(referred.contains("Bina") && !referred.contains("Asha"));
        assertEquals("Yes", new ServerDataHelper(home).checkApproval("9000000003", "Referral"));
    }

    @Test
    public void emptyListAndSilentServer() throws Exception {
        Activity approved = app.press(home, R.id.btnApproved);
        assertEquals("No contacts for Approved.", ((TextView) approved.findViewById(R.id.text1)).getText().toString());
        assertEquals(View.GONE, approved.findViewById(R.id.proceed).getVisibility());

        app.backend.stop();
        app.press(home, R.id.btnPending);
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
    }
}
