/*
 * Loads the saved surveys once, in onCreate. An empty result puts "No surveys." in the text view
 * and no adapter is attached; otherwise ReportAdapter shows one row per survey.
 */
package work121.com.surveyapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import work121.com.surveyapp.Adapter.ReportAdapter;
import work121.com.surveyapp.Model.ReportModel;
import work121.com.surveyapp.db.DataBaseHelper;

/**
 * Saved surveys, each with its upload icon.
 */
public class ReportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report);
        // Read only at creation, so coming back to this screen does not reload it.
        ArrayList<ReportModel> reports = new DataBaseHelper(this).getReportList();
        if (reports.size() == 0) {
            ((TextView) findViewById(R.id.reportText)).setText("No surveys.");
        } else {
            ((ListView) findViewById(R.id.reportList)).setAdapter(new ReportAdapter(this, reports));
        }
    }
}
