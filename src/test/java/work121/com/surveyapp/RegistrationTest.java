/*
 * Drives registration against the backend that AppDriver starts. The tests cover a full
 * registration with the texted code, a relaunch when already registered, the server going down at
 * Proceed, the form's validation alerts, and a wrong code. Each test makes a fresh AppDriver in
 * start and stops its backend in stop.
 */
package work121.com.surveyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import backend.SurveyBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import work121.com.surveyapp.db.DataBaseHelper;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
    }

    @After
    public void stop() {
        app.backend.stop();
    }

    @Test
    public void registersWithTheTextedCodeAndOpensHome() throws Exception {
        // Once the code is entered, the backend must hold the new surveyor as Pending with the
        // form's name, the state id "GO", the referrer, and the licence and GCM ids that the app
        // keeps in globe.
        Activity home = app.register("Ravi Kumar", "9000000002", "9000000001");

        assertTrue(home instanceof MainActivity);
        SurveyBackend.Surveyor surveyor = app.backend.surveyors.get("9000000002");
        assertEquals("Pending", surveyor.approval);
        assertEquals("Ravi Kumar", surveyor.name);
        assertEquals("GO", surveyor.stateId);
        assertEquals("9000000001", surveyor.referredBy);
        assertEquals(globe.licenceId, surveyor.licenceId);
        assertEquals(globe.GCMID, surveyor.gcmId);
        // The referrer receives a text naming the new surveyor in the "name (mobile)" form.
        assertTrue(app.backend.lastSms("9000000001").contains("Ravi Kumar (9000000002)"));
        // Registration also stores the state's data locally (2 assemblies, 3 villages and 3
        // questions for the seeded state) and saves the mobile under "phno" in the Verification
        // preferences.
        DataBaseHelper db = new DataBaseHelper(home);
        assertEquals(2, db.getAssemblycount());
        assertEquals(3, db.getVillagecount());
        assertEquals(3, db.getQuestioncount());
        assertEquals("9000000002", home.getSharedPreferences("Verification", Context.MODE_PRIVATE).getString("phno", ""));
    }

    @Test
    public void relaunchWhenRegisteredGoesStraightHome() throws Exception {
        Activity home = app.registeredAs("9000000001", "GO");

        assertTrue(home instanceof MainActivity);
        assertEquals("9000000001", globe.mobile);
        assertEquals("Approved", app.backend.surveyors.get("9000000001").approval);
        // No text may go to that number, either at setup here or after the relaunch below.
        assertNull(app.backend.lastSms("9000000009"));

        DataBaseHelper db = new DataBaseHelper(home);
        // The questions are deleted locally so the relaunch can be seen to download them again:
        // after settle the count is back to 3.
        db.DeleteQuestions();
        Activity verify = app.launch();
        AppDriver.settle();
        assertEquals(3, db.getQuestioncount());
        // The first next call yields MainActivity and the second yields null, so the relaunch
        // opens the home screen exactly once.
        assertTrue(app.next(verify) instanceof MainActivity);
        assertNull(app.next(verify));
        assertNull(app.backend.lastSms("9000000009"));
    }

    @Test
    public void serverDownAtProceedLeavesTheLicenceToAskForNextTime() throws Exception {
        Activity verify = app.launch();
        // The backend stops after the screen is up but before Proceed, so no licence comes back.
        // licenceId stays empty in globe and in the Verification preferences, so the next launch
        // has to ask for it again.
        app.backend.stop();
        AppDriver.fill(verify, 1, "Ravi Kumar", "9000000002", "9000000001");

        assertEquals("", globe.licenceId);
        assertEquals("", verify.getSharedPreferences("Verification", Context.MODE_PRIVATE).getString("LicenceId", ""));
    }

    @Test
    public void formErrorsAnswerAsWritten() throws Exception {
        Activity verify = app.launch();
        // All cases reuse one screen and are checked in this order. They are the placeholder state
        // at position 0, an empty name, a five-digit mobile, an unknown referrer, and a referrer
        // equal to the surveyor's own mobile. The last case must not text the referrer.
        AppDriver.fill(verify, 0, "Ravi Kumar", "9000000002", "9000000001");
        assertEquals("Please Select State First", AppDriver.lastAlert());

        AppDriver.fill(verify, 1, "", "9000000002", "9000000001");
        assertTrue(AppDriver.lastAlert().contains("Enter name."));

        AppDriver.fill(verify, 1, "Ravi Kumar", "90000", "9000000001");
        assertTrue(AppDriver.lastAlert().contains("Enter a valid mobile number."));

        AppDriver.fill(verify, 1, "Ravi Kumar", "9000000002", "9000000007");
        assertEquals("Referred Number is not Valid.", AppDriver.lastAlert());

        AppDriver.fill(verify, 1, "Ravi Kumar", "9000000001", "9000000001");
        assertEquals("Please Change Referred By Number.", AppDriver.lastAlert());
        assertNull(app.backend.lastSms("9000000001"));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        Activity verify = app.launch();
        AppDriver.fill(verify, 1, "Ravi Kumar", "9000000002", "9000000001");
        // A code that does not match creates no backend record and starts no activity.
        app.enterOtp("9000000002", "12");

        assertEquals("You entered wrong OTP. Try Again", AppDriver.lastAlert());
        assertNull(app.backend.surveyors.get("9000000002"));
        assertNull(shadowOf(verify).getNextStartedActivity());
    }
}
