/*
 * Home screen: shows an optional message passed in the "mess" extra, starts
 * RegistrationIntentService, sends each menu button to its screen, and redraws the survey counts
 * on every resume. Upload first checks for a network. A background task then groups the unsent
 * answers by surveyId and sends each unsent user row with its answers. Contact statuses are sent
 * after the surveys, and each record is marked uploaded only when the server replies. A toast and
 * fresh progress text follow on the main thread.
 */
package work121.com.surveyapp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import work121.com.surveyapp.ApprovalActivity.ApprovedActivity;
import work121.com.surveyapp.ApprovalActivity.DisapprovedActivity;
import work121.com.surveyapp.ApprovalActivity.PendingActivity;
import work121.com.surveyapp.ApprovalActivity.ReferralActivity;
import work121.com.surveyapp.ApprovalActivity.ReferredActivity;
import work121.com.surveyapp.CallingFraments.CallingActivity;
import work121.com.surveyapp.GCM.RegistrationIntentService;
import work121.com.surveyapp.Model.ProgressModel;
import work121.com.surveyapp.Server.ServerDataHelper;
import work121.com.surveyapp.db.DataBaseHelper;

/**
 * Home screen: shows the "mess" text it is opened with and the survey progress, uploads the
 * pending surveys and call statuses, and leads to every other screen.
 */
public class MainActivity extends Activity {
    /**
     * Opened once in onCreate, and used both by the progress display and by the upload task's
     * background thread.
     */
    DataBaseHelper dbal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        dbal = new DataBaseHelper(this);
        String mess = getIntent().getStringExtra("mess");
        if (mess != null && mess.length() > 0) {
            globe.alert(mess, this);
        }
        startService(new Intent(this, RegistrationIntentService.class));
        open(R.id.btnPending, PendingActivity.class);
        open(R.id.btnApproved, ApprovedActivity.class);
        open(R.id.btnDisapproved, DisapprovedActivity.class);
        open(R.id.btnReferral, ReferralActivity.class);
        open(R.id.btnReferred, ReferredActivity.class);
        open(R.id.btnCalling, CallingActivity.class);
        open(R.id.btnSurvey, SurveyActivity.class);
        open(R.id.btnReports, ReportActivity.class);
        findViewById(R.id.btnUpload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on each resume, so surveys saved in SurveyActivity show in the counts on return.
        showProgress();
    }

    /**
     * Makes a click on button open screen, so one helper serves all eight menu buttons.
     */
    private void open(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    private void showProgress() {
        String progress = "Total surveys: " + dbal.TotalSurvey() + "\nPending: " + dbal.PendingSurvey()
                + "\nUploaded: " + dbal.UploadedSurvey() + "\nLast seven days:";
        // Each day from LastSevenDays adds one line; for example, a day with 3 surveys adds its
        // date followed by ": 3".
        for (ProgressModel day : dbal.LastSevenDays()) {
            progress += "\n" + day.getDate1() + ": " + day.getCountSurvey();
        }
        ((TextView) findViewById(R.id.progress)).setText(progress);
    }

    /** Sends each survey not yet uploaded with its answers, then each called contact's status. */
    private void upload() {
        // Checked on the main thread before any task starts; with no network nothing is sent and
        // the alert says why.
        if (!new connections(this).isInternetAccessible()) {
            globe.alert(globe.networkMsg, this);
            return;
        }
        final ServerDataHelper server = new ServerDataHelper(this);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Answers keyed by surveyId: a survey with unsent answers to questions 4 and 7
                // gets one JSONArray holding two objects.
                Map<String, JSONArray> answers = new HashMap<String, JSONArray>();
                int surveys = 0, contacts = 0;
                try {
                    Cursor rows = dbal.getSurveyData("SELECT surveyId, questionid, answer FROM Surveytable WHERE datastatus = 'no'");
                    while (rows.moveToNext()) {
                        if (!answers.containsKey(rows.getString(0))) {
                            answers.put(rows.getString(0), new JSONArray());
                        }
                        answers.get(rows.getString(0)).put(new JSONObject()
                                .put("questionid", rows.getString(1)).put("answer", rows.getString(2)));
                    }
                    rows.close();
                    Cursor users = dbal.getUserData("'no'");
                    while (users.moveToNext()) {
                        JSONObject survey = new JSONObject();
                        // Every column of the user row becomes a JSON field named after that
                        // column, so the payload follows the table's shape.
                        for (int i = 0; i < users.getColumnCount(); i++) {
                            survey.put(users.getColumnName(i), users.getString(i));
                        }
                        String id = users.getString(users.getColumnIndex("surveyId"));
                        // A survey with no unsent answers is still sent, carrying an empty answers
                        // array.
                        survey.put("answers", answers.containsKey(id) ? answers.get(id) : new JSONArray());
                        // Only a non-null reply marks the user row and its answers as "yes"; after
                        // a failed send both stay "no", so the next upload tries them again.
                        if (server.sendUserData(survey.toString()) != null) {
                            dbal.updateUserStatus(id, "yes");
                            dbal.updateSurveyStatus(id, "yes");
                            surveys++;
                        }
                    }
                    users.close();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Cursor called = dbal.getUsedContactListForUpload();
                while (called.moveToNext()) {
                    // Columns 2 and 3 are sent and column 0 keys the status update; a row whose
                    // send returns null stays pending.
                    if (server.sendContactData(called.getString(2), called.getString(3)) != null) {
                        dbal.updateContactUploadStatus(called.getString(0), "yes");
                        contacts++;
                    }
                }
                called.close();
                return surveys + " surveys and " + contacts + " call statuses uploaded.";
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the main thread, so it may show the toast and touch views.
                Toast.makeText(MainActivity.this, result, Toast.LENGTH_LONG).show();
                showProgress();
            }
        }.execute();
    }
}
