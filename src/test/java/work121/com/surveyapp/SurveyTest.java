/*
 * Exercises the survey form, upload, reports and progress reached from the signed-in home screen,
 * plus DataBaseHelper's counts, its seven-day query and its schema upgrade. survey fills and saves
 * one form, and upload presses Upload and waits for its toast. Results are read through the db
 * opened on the home screen and through the backend's surveys and callStatus. JUnit runs
 * SignedInTest's @Before first, so home already exists when openDatabase runs.
 */
package work121.com.surveyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import work121.com.surveyapp.Adapter.ListAdapter;
import work121.com.surveyapp.Adapter.ReportAdapter;
import work121.com.surveyapp.Model.ProgressModel;
import work121.com.surveyapp.Model.QuestionModel;
import work121.com.surveyapp.Model.ReportModel;
import work121.com.surveyapp.db.DataBaseHelper;

public class SurveyTest extends SignedInTest {
    DataBaseHelper db;

    @Before
    public void openDatabase() {
        db = new DataBaseHelper(home);
    }

    /** Fills the survey form for the assembly at that position, answers the first two questions, saves. */
    Activity survey(int assembly, String name) throws Exception {
        // Position 0 of the assembly spinner is the placeholder that save refuses. idleMainLooper
        // runs the posted selection callback before the other fields are filled.
        Activity form = app.press(home, R.id.btnSurvey);
        ((Spinner) form.findViewById(R.id.assembly)).setSelection(assembly);
        ShadowLooper.idleMainLooper();
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.booth)).setText("12");
        ListView questions = (ListView) form.findViewById(R.id.questionList);
        // Rows 0 and 1 answer Yes and No. The tests below expect exactly these two answer rows, in
        // that order by questionid.
        questions.getChildAt(0).findViewById(R.id.yes).performClick();
        questions.getChildAt(1).findViewById(R.id.no).performClick();
        // Save is clicked without waiting, and the form is returned even when save only raises an
        // alert.
        form.findViewById(R.id.btnSave).performClick();
        return form;
    }

    void upload() throws Exception {
        // Clearing the toasts first means the wait ends only on a toast from this upload, not on
        // the earlier "Survey saved." toast.
        ShadowToast.reset();
        home.findViewById(R.id.btnUpload).performClick();
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }, 20000);
    }

    @Test
    public void savesDetailsAndAnswersFromTheForm() throws Exception {
        Activity form = survey(1, "Meera");

        assertTrue(form.isFinishing());
        assertEquals("Survey saved.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.TotalSurvey());
        Cursor answers = db.getSurveyData("SELECT questionid, answer, userid FROM Surveytable ORDER BY questionid");
        assertEquals(2, answers.getCount());
        answers.moveToFirst();
        // Rows in questionid order: the first question has id "1" and answer "Yes", and the user
        // id is the signed-in surveyor's mobile.
        assertEquals(Arrays.asList("1", "Yes", "9000000001"), Arrays.asList(answers.getString(0), answers.getString(1), answers.getString(2)));
        answers.moveToNext();
        assertEquals("No", answers.getString(1));
        assertEquals("Meera", db.getReportList().get(0).getNameValue());
        assertEquals("RIBANDAR", db.getReportList().get(0).getVillageValue());
        // globe.QuestAns is emptied after save, so the next form starts with no answers from this
        // one.
        assertEquals(0, globe.QuestAns.size());
    }

    @Test
    public void questionRowsShowTheirOwnAnswerAndEmptyListsNoRow() throws Exception {
        // Thirty more active questions make the list longer than the screen, so row views get
        // reused as it scrolls.
        for (int i = 10; i < 40; i++) {
            db.addQuestionDetails(String.valueOf(i), "Question " + i, "Active", String.valueOf(i));
        }
        Activity form = app.press(home, R.id.btnSurvey);
        ListView questions = (ListView) form.findViewById(R.id.questionList);
        questions.getChildAt(0).findViewById(R.id.yes).performClick();
        // the first row scrolls off and is used again for a row below
        questions.scrollListBy(questions.getHeight());
        for (int i = 0; i < questions.getChildCount(); i++) {
            RadioGroup row = (RadioGroup) questions.getChildAt(i).findViewById(R.id.myRadioGroup);
            assertEquals(-1, row.getCheckedRadioButtonId());
            row.findViewById(R.id.yes).performClick();
        }
        // One entry per answered question: row 0's answer plus one for each visible row. This
        // shows answers are kept by question, not by view.
        assertEquals(1 + questions.getChildCount(), globe.QuestAns.size());
        questions.setSelection(0);
        AppDriver.layOut(questions);
        // Scrolling back must restore row 0's Yes from the stored answers.
        assertEquals(R.id.yes, ((RadioGroup) questions.getChildAt(0).findViewById(R.id.myRadioGroup)).getCheckedRadioButtonId());

        assertEquals(0, new ListAdapter(form, new ArrayList<QuestionModel>()).getCount());
        assertEquals(0, new ReportAdapter(form, new ArrayList<ReportModel>()).getCount());
    }

    @Test
    public void refusesPlaceholderAssemblyAndKeepsSurveysTheServerDidNotTake() throws Exception {
        // The placeholder assembly raises an alert and saves nothing.
        survey(0, "Meera");
        assertEquals("Please Select Assembly", AppDriver.lastAlert());
        assertEquals(0, db.TotalSurvey());

        survey(1, "Meera");
        // With the backend stopped, the upload toast reports zero of each, and the survey stays
        // pending.
        app.backend.stop();
        upload();
        assertEquals("0 surveys and 0 call statuses uploaded.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.PendingSurvey());

        // The alert is read right after the click with no wait, so the network check comes before
        // any upload work.
        CallingTest.offline();
        home.findViewById(R.id.btnUpload).performClick();
        assertEquals(globe.networkMsg, AppDriver.lastAlert());
    }

    @Test
    public void uploadsThenReportsAndProgressFollow() throws Exception {
        survey(1, "Meera");
        // Marking the contact "yes" gives one call status to upload alongside the survey.
        db.addContactDetails("Asha Rao", "9811000001", "no");
        db.updateContactStatus("9811000001", "yes");
        upload();

        assertEquals("1 surveys and 1 call statuses uploaded.", ShadowToast.getTextOfLatestToast());
        // The backend keeps the survey JSON as sent: the name, and an answers array of two whose
        // first answer is Yes. Afterwards no survey row has datastatus 'no' and no used contact is
        // left to upload.
        JSONObject sent = new JSONObject(app.backend.surveys.get(0));
        assertEquals("Meera", sent.getString("name"));
        assertEquals("Yes", sent.getJSONArray("answers").getJSONObject(0).getString("answer"));
        assertEquals(2, sent.getJSONArray("answers").length());
        assertEquals("yes", app.backend.callStatus.get("9811000001"));
        assertEquals(0, db.getSurveyData("SELECT * FROM Surveytable WHERE datastatus = 'no'").getCount());
        assertEquals(0, db.getUsedContactListForUpload().getCount());

        // The second survey stays local, so the reports list has two rows. Row 0 is uploaded and
        // shows the verify drawable, and row 1 is pending and shows ok. Row 1 shows assembly
        // MARGAO for spinner position 2.
        survey(2, "Nikhil");
        Activity reports = app.press(home, R.id.btnReports);
        ListView list = (ListView) reports.findViewById(R.id.reportList);
        assertEquals(2, list.getAdapter().getCount());
        ImageView uploaded = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.imageViewStatus);
        ImageView pending = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.imageViewStatus);
        assertEquals(R.drawable.verify, shadowOf(uploaded.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ok, shadowOf(pending.getDrawable()).getCreatedFromResId());
        assertTrue(AppDriver.dump(list.getAdapter().getView(1, null, list)).contains("Assembly Name : MARGAO"));

        // A new MainActivity builds its progress text from the database. It reads total 2, pending
        // 1 and uploaded 1, plus a line for today's date (the first 10 characters of
        // globe.getCurrentDateTime) with a count of 2.
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        String progress = ((TextView) again.findViewById(R.id.progress)).getText().toString();
        assertTrue(progress, progress.contains("Total surveys: 2\nPending: 1\nUploaded: 1"));
        assertTrue(progress, progress.contains(globe.getCurrentDateTime().substring(0, 10) + ": 2"));
    }

    @Test
    public void reportsWithoutSurveysSayNoSurveys() throws Exception {
        Activity reports = app.press(home, R.id.btnReports);
        assertEquals("No surveys.", ((TextView) reports.findViewById(R.id.reportText)).getText().toString());
    }

    @Test
    public void lastSevenDaysCountsTheDaysAfterTheCutoff() throws Exception {
        SQLiteDatabase sql = db.getWritableDatabase();
        // Rows are dated 0, 0, 6, 7 and 8 days before now. The result ["2", "1"] counts the two
        // rows from today and the one from 6 days ago, in that order. The rows from 7 and 8 days
        // ago fall at or before the cutoff and are left out.
        for (int daysAgo : new int[]{0, 0, 6, 7, 8}) {
            ContentValues row = new ContentValues();
            row.put("datastatus", "no");
            row.put("appDateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                    .format(new java.util.Date(System.currentTimeMillis() - daysAgo * 86400000L)));
            sql.insert("Usertable", null, row);
        }
        List<String> days = new ArrayList<String>();
        for (ProgressModel day : db.LastSevenDays()) {
            days.add(day.getCountSurvey());
        }
        assertEquals(Arrays.asList("2", "1"), days);
    }

    @Test
    public void upgradeFromVersionSixAddsGeolocationAndSupport() throws Exception {
        // Builds a version 6 database by hand: Usertable with 16 columns and no geoLocation. It is
        // closed so that DataBaseHelper opens it and runs the upgrade.
        RuntimeEnvironment.getApplication().deleteDatabase("Survey");
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("Survey", 0, null);
        old.execSQL("CREATE TABLE Usertable(surveyId INTEGER PRIMARY KEY, licenceId TEXT, assemblyid TEXT, village TEXT,"
                + " booth TEXT, name TEXT, gender TEXT, phone TEXT, email TEXT, address TEXT, volunteer TEXT,"
                + " datastatus TEXT, userid TEXT, appDateTime TEXT, status TEXT, serial TEXT)");
        old.setVersion(6);
        old.close();

        DataBaseHelper upgraded = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // The insert passes a geolocation and a final "Yes". Reading geoLocation by name, and
        // "Yes" at column 17 past the original columns 0 to 15, shows the upgrade added both
        // columns. getContactcount returning 0 shows the contacts table exists too.
        upgraded.addUserDetails("LIC1", "1", "RIBANDAR", "12", "Meera", "F", "98", "m@x", "Goa", "no",
                "9000000001", "ok", "7", "15.4,73.8", "Yes");
        // The argument is passed with its SQL quotes already in place.
        Cursor row = upgraded.getUserData("'no'");
        row.moveToFirst();
        assertEquals("15.4,73.8", row.getString(row.getColumnIndex("geoLocation")));
        assertEquals("Yes", row.getString(17));
        assertEquals(0, upgraded.getContactcount());
    }
}
