/*
 * Collects one survey. The assembly spinner is filled from the local table, and each selection
 * refills the village spinner for that assembly. The questions are shown through ListAdapter, and
 * the answers are read from the shared globe.QuestAns list. Save writes the respondent row, reads
 * a surveyId, writes one answer row per collected answer under that id, and closes the screen.
 */
package work121.com.surveyapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import work121.com.surveyapp.Adapter.ListAdapter;
import work121.com.surveyapp.Model.AssemblyModel;
import work121.com.surveyapp.Model.QuestAnsModel;
import work121.com.surveyapp.Model.VillageModel;
import work121.com.surveyapp.db.DataBaseHelper;

/**
 * Survey form: the respondent's details and the Yes/No answers to the active questions, saved to
 * the local tables for a later upload.
 */
public class SurveyActivity extends Activity {
    DataBaseHelper dbal;
    Spinner assembly, village;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey);
        dbal = new DataBaseHelper(this);
        // Cleared on entry, so answers left from an earlier unsaved survey are not saved with this
        // one.
        globe.QuestAns.clear();
        assembly = (Spinner) findViewById(R.id.assembly);
        village = (Spinner) findViewById(R.id.village);
        assembly.setAdapter(new ArrayAdapter<AssemblyModel>(this, android.R.layout.simple_spinner_item, dbal.geAssemblyList()));
        assembly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The village spinner gets a new adapter on each selection, so an earlier village
                // choice is dropped when the assembly changes.
                String assemId = ((AssemblyModel) assembly.getSelectedItem()).getAssemby_id();
                village.setAdapter(new ArrayAdapter<VillageModel>(SurveyActivity.this,
                        android.R.layout.simple_spinner_item, dbal.SearchfromVillage("", assemId)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ((ListView) findViewById(R.id.questionList)).setAdapter(new ListAdapter(this, dbal.geQuestionList()));
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    private void save() {
        AssemblyModel assem = (AssemblyModel) assembly.getSelectedItem();
        // An empty assembly id counts as no choice, and nothing is saved until one is picked.
        if (assem.getAssemby_id().equals("")) {
            globe.alert("Please Select Assembly", this);
            return;
        }
        // The village spinner can have no selected item, for example an assembly with no villages;
        // an empty village name is then stored.
        VillageModel vill = (VillageModel) village.getSelectedItem();
        dbal.addUserDetails(globe.licenceId, assem.getAssemby_id(), vill == null ? "" : vill.getVillName(),
                text(R.id.booth), text(R.id.name), text(R.id.gender), text(R.id.phone), text(R.id.email),
                text(R.id.address), text(R.id.volunteer), globe.mobile, text(R.id.status), text(R.id.serial),
                globe.geolocation, text(R.id.support));
        // Read after the user row is added, and every answer row below is filed under this id.
        String surveyId = dbal.getSurveyId();
        for (QuestAnsModel answer : globe.QuestAns) {
            dbal.addSurveyDetails(globe.licenceId, surveyId, answer.getQues_id(), answer.getAnswer(), globe.mobile);
        }
        // Cleared after saving, so these answers do not carry into the next survey.
        globe.QuestAns.clear();
        Toast.makeText(this, "Survey saved.", Toast.LENGTH_LONG).show();
        finish();
    }
}
