/*
 * Runs first-time registration for a survey user and skips it once registration is complete. The
 * user picks a state, enters a name, a mobile number and a referrer's number. The server must
 * approve the referrer before a one-time code is sent to the mobile number through the server.
 * Once the code is confirmed, the details are saved to preferences, any empty local assembly,
 * village and question tables are downloaded, and the user is registered on the server before
 * MainActivity opens. Progress is shared through static fields of this class and of globe, so
 * flags set by background tasks and dialogs decide each next step.
 */
package work121.com.surveyapp.Verification;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.iid.InstanceID;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import work121.com.surveyapp.MainActivity;
import work121.com.surveyapp.Model.QuestionModel;
import work121.com.surveyapp.Model.StateModel;
import work121.com.surveyapp.R;
import work121.com.surveyapp.Server.ServerDataHelper;
import work121.com.surveyapp.connections;
import work121.com.surveyapp.db.DataBaseHelper;
import work121.com.surveyapp.globe;

public class Verification extends Activity {
    EditText contact, referredcontact;
    Button btnProceed;
    /**
     * Holds the current one-time code. It is created in verifyNumber, sent by CheckOwnMobileNumber
     * and compared in Otpeditor; each new attempt replaces it.
     */
    public static String msg;
    /**
     * The mobile number under verification, taken when the code is issued and later saved as
     * "phno" and copied to globe.mobile.
     */
    static String phNo;
    connections con;
    Context mContext;
    EditText PersonName;
    ServerDataHelper server;
    DataBaseHelper dbal;
    SharedPreferences prefs;
    /**
     * workDone and wasMyOwnNumber are reset to false by init on every create and again after each
     * successful verification; timeout() polls them.
     */
    public static Boolean workDone;
    public static Boolean wasMyOwnNumber;
    /**
     * 30 000 ms; with the 300 ms step in timeout() this allows at most 100 polls.
     */
    static final int SMS_ROUNDTRIP_TIMOUT = 30 * 1000; // 30 sec
    ProgressDialog progress;
    Spinner state;
    ArrayList<StateModel> states;
    boolean isSame;
    Dialog alertDialog;
    ArrayList<QuestionModel> questions, questionsServer;
    /**
     * Used as the ProgressDialog context by the three table-loading tasks; onCreate sets it before
     * any of them can start.
     */
    static Activity act;
    /**
     * Each flag is set true when its loading task finishes, even if the download failed;
     * nextActivity runs only from the task that finds all three set.
     */
    Boolean taskassem = false, taskvillage = false, taskquestion = false;
    /**
     * Set true only after the code is confirmed; once true, verifyNumber skips its input checks
     * and register() goes on to nextActivity.
     */
    boolean NUMBER_VERFIED = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before any other setup in this activity.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.verify);
        act = this;
        // Runtime permission requests exist only from Android M; on older versions permissions are
        // granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndGrantPermissions();
        }
        // init must run before checkAppLaunch, which reads prefs and dbal created there; init
        // clears globe.username and checkAppLaunch then restores it from preferences.
        this.init();
        checkAppLaunch();
        initBtnRegister();
        this.initPersonNameCheck();

    }

    private void initPersonNameCheck() {
        PersonName = (EditText) findViewById(R.id.etName);
        PersonName.addTextChangedListener(new TextWatcher() {
                                              public void afterTextChanged(Editable s) {
                                                  try {
                                                      // drop the typed characters that made the name invalid
                                                      if (!Is_Valid_Person_Name(PersonName) && PersonName.getText().length() > 0) {
                                                          // Example: typing "Ra9j" fails the check, the text
                                                          // becomes "Raj", and setText fires this watcher
                                                          // again, which now passes and stores "Raj" as the
                                                          // user name.
                                                          PersonName.setText(PersonName.getText().toString().replaceAll("[^a-zA-Z ]", ""));
                                                          // Places the cursor at the end of the cleaned text
                                                          // so typing continues after the last character.
                                                          PersonName.setSelection(PersonName.getText().toString().length());
                                                      }
                                                  } catch (Exception ex) {
                                                  }
                                              }

                                              public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                              }

                                              public void onTextChanged(CharSequence s, int start, int before, int count) {

                                              }
                                          }
        );


    }

    private void init() {
        globe.username = "";
        contact = (EditText) findViewById(R.id.mobileNumber);
        referredcontact = (EditText) findViewById(R.id.referredNumber);
        state = (Spinner) findViewById(R.id.state);
        con = new connections(getApplicationContext());
        wasMyOwnNumber = false;
        workDone = false;
        mContext = getApplicationContext();
        server = new ServerDataHelper(getApplicationContext());
        dbal = new DataBaseHelper(this);
        // A private preferences file named after this class; checkAppLaunch reads it, while
        // checkRegistered, storeLicenceId and the success paths write it.
        prefs = getSharedPreferences(this.getClass().getSimpleName(), Context.MODE_PRIVATE);
        states = new ArrayList<StateModel>();
        questions = new ArrayList<QuestionModel>();
        questionsServer = new ArrayList<QuestionModel>();
        // Needs server for parsing, the states list and the state spinner, so it must come after
        // those three are set up.
        populatState();
        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // Position 0 is the placeholder with an empty id, so choosing it clears the state
                // id and verifyNumber then asks for a state.
                if (pos >= 1) {
                    StateModel selected = (StateModel) state.getSelectedItem();
                    globe.state_id = selected.getStateid();

                } else {
                    globe.state_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void checkAppLaunch() {
        // All five saved strings must be non-empty and "register" must be true to skip
        // registration; "register" becomes true only after nextActivity's server registration
        // succeeds.
        globe.mobile = prefs.getString("phno", "");
        globe.licenceId = prefs.getString("LicenceId", "");
        Boolean register = prefs.getBoolean("register", false);
        globe.state_id = prefs.getString("state_id", "");
        globe.referredmobileno = prefs.getString("referred_phno", "");
        globe.username = prefs.getString("user_name", "");
        if (globe.mobile.length() > 0 && globe.licenceId.length() > 0 && register &&
                globe.state_id.length() > 0 && globe.referredmobileno.length() > 0) {
            try {
                // Any empty table is downloaded again. The tasks run in the background, so
                // MainActivity is started here without waiting for them.
                if (dbal.getAssemblycount() < 1) {
                    populatAssembly();
                }
                if (dbal.getVillagecount() < 1) {
                    populatVillage();
                }
                if (dbal.getQuestioncount() < 1) {
                    populatQuestions();
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            Intent i = new Intent(Verification.this, MainActivity.class);
            i.putExtra("mess", "");
            // Keeps the launched screen out of the recent-apps list.
            i.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(i);
            finish();
        }
    }

    private void initBtnRegister() {
        btnProceed = (Button) findViewById(R.id.btnProceed);
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    protected void register() {
        try {
            // Without network access only an alert is shown and nothing else runs.
            if (!con.isInternetAccessible()) {
                globe.alert(globe.networkMsg, this);
            } else {
                // The licence id is fetched only when none was saved; once stored, checkAppLaunch
                // reloads it on later launches.
                if (globe.licenceId.isEmpty()) {
                    getLicenceId();
                    // Returns at once; the token arrives later on its own thread.
                    GetGCM();
                    verifyNumber();
                } else {
                    GetGCM();
                    verifyNumber();
                }
                // On the first tap this is still false, because confirmation happens later in
                // CheckOwnMobileNumber or the code dialog. A later tap after confirmation passes
                // straight to nextActivity.
                if (NUMBER_VERFIED) {
                    nextActivity();
                }
            }
        } catch (Exception ex) {
        }
    }

    private void verifyNumber() {
        try {
            // An empty id means the placeholder is selected or nothing has been chosen yet.
            if (globe.state_id.equals("")) {
                globe.alert("Please Select State First", this);
            } else {
                String msg1 = "";
                if (!NUMBER_VERFIED) {
                    // Only the length is checked: fewer than 10 characters, empty included, adds a
                    // message.
                    if (contact.getText().toString().length() == 0 || (contact.getText().toString().length() < 10)) {
                        msg1 += "* Enter a valid mobile number.";
                    }
                    if (PersonName.getText().toString().length() == 0) {
                        // Messages accumulate. Example: a 5-digit number and an empty name give "*
                        // Enter a valid mobile number.\n* Enter name." in a single alert.
                        msg1 += "\n* Enter name.";
                    }
                    if (referredcontact.getText().toString().length() == 0) {
                        msg1 += "\n* Enter Referred mobile number.";
                        // With no referrer number the collected messages are shown here and no
                        // server call is made.
                        globe.alert(msg1, this);
                    } else {
                        globe.referredmobileno = referredcontact.getText().toString();
                        if (msg1.length() > 0) {
                            globe.alert(msg1, this);
                        } else {
                            // The server's reply must be exactly "Yes"; any other reply rejects
                            // the referrer, and a thrown error ends in the internet alert below.
                            if (server.checkApproval(globe.referredmobileno, "Referral").equals(
                                    "Yes")) {
                                phNo = contact.getText().toString();

                                // A user may not give their own number as the referrer.
                                if (globe.referredmobileno.equals(phNo)) {
                                    globe.alert("Please Change Referred By Number.", this);
                                } else {
                                    // A new code for each attempt, so an earlier code no longer
                                    // matches.
                                    msg = SessionIdentifierGenerator.nextSessionId();
                                    new CheckOwnMobileNumber().execute();
                                    // Writes register=false while verification is pending, so an
                                    // unfinished attempt is not taken as registered on the next
                                    // launch.
                                    checkRegistered(false);
                                }
                            } else {
                                globe.alert("Referred Number is not Valid.", this);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the checks or the server call is reported as a connection
            // problem.
            globe.alert("Please Check Internet Connection..", this);
        }
    }

    private void nextActivity() {
        try {
            // Passes only after the number has been confirmed.
            if (validateCheck()) {
                // The registration reply becomes the server path; a reply of one character or less
                // counts as failure.
                globe.serverPath = server.registerUser().toString();
                if (globe.serverPath.length() > 1) {
                    Toast.makeText(getApplicationContext(),
                            "Registered Successfully.", Toast.LENGTH_LONG).show();
                    // The referrer gets a server message with the new user's name and number.
                    server.sendMessage(globe.referredmobileno,
                            globe.username + " (" + phNo + ") is asking for approval on AAP Survey.");
                    Log.d("Server path: ", "Server Path :" + globe.serverPath);
                    Log.d("Server path: ", "Register Parameter: " + globe.licenceId + "," + globe.gcmId + "," +
                            globe.mobile + ",," + globe.username);
                    // Completes the preference set that checkAppLaunch needs to skip this screen
                    // next time.
                    checkRegistered(true);
                    Intent intentmain = new Intent(this, MainActivity.class);
                    intentmain.putExtra("mess", "");
                    startActivity(intentmain);
                    finish();
                } else {

                    globe.alert("Oops! Something went wrong, Please try later.", this);
                }
            }
        } catch (Exception ex) {
            // A registration error is only logged; the user sees no alert.
            Log.d("Error : ", "Error while registering :" + ex.getMessage());
        }
    }

    /**
     * Returns true only for non-empty text made of letters and spaces, and stores that text as
     * globe.username. Any other input, empty included, clears the user name and shows a toast.
     * Because the watcher calls this first, clearing the field also shows the toast.
     */
    public boolean Is_Valid_Person_Name(EditText edt) throws NumberFormatException {

        boolean flg = false;
        try {
            if (edt.getText().toString().length() > 0) {
                if (edt.getText().toString().matches("[a-zA-Z ]+")) {
                    flg = true;
                    globe.username = edt.getText().toString();
                } else {
                    showMessage("Accept Alphabets Only.");
                    globe.username = "";
                    flg = false;
                }
            } else {
                showMessage("Accept Alphabets Only.");
                globe.username = "";
                flg = false;
            }
        } catch (Exception ex) {
        }
        return flg;
    }

    /**
     * The only rule is that the number has been verified; otherwise an alert asks for it and false
     * is returned.
     */
    private boolean validateCheck() {
        String msg = "";
        int erorFlg = 0;
        boolean valid = false;
        try {
            if (!NUMBER_VERFIED) {
                msg = msg + "* Please enter mobile number and Verify.\n";
                erorFlg++;
            }
            if (erorFlg > 0) {
                globe.alert(msg, this);

            } else {
                valid = true;
            }

        } catch (Exception e) {

        }
        return valid;
    }


    /**
     * commit writes the flag synchronously, so it is stored before the next step runs.
     */
    private void checkRegistered(Boolean check) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("register", check);
        editor.commit();
    }

    /**
     * Fetches a licence id from the server and saves it; without network only an alert is shown.
     */
    private void getLicenceId() {
        try {
            if (con.isInternetAccessible()) {
                globe.licenceId = server.getlicenceId();
                storeLicenceId(mContext);
            } else {
                globe.alert(globe.networkMsg, this);
            }
        } catch (Exception e) {

        }
    }

    private void storeLicenceId(Context context) {
        try {
            // An empty id is not saved, so the next register() call fetches again.
            if (globe.licenceId.length() > 0) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("LicenceId", globe.licenceId);
                editor.commit();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showMessage(String message) {
        final Toast toast = Toast.makeText(getApplicationContext(), message,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // polls every 300 ms until the number is confirmed or the round trip timeout passes
    private boolean timeout() {
        // Example: if confirmation shows up on the fourth poll, waited is 1200, is then set to 30
        // 000 and the loop ends; with no confirmation the wait is about 30 seconds.
        int waited = 0;
        while (waited < SMS_ROUNDTRIP_TIMOUT) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            waited = waited + 300;
            if (phoneNumberConfirmationReceived()) {
                waited = SMS_ROUNDTRIP_TIMOUT;
                workDone = true;
            }
        }

        // True only if confirmation arrived during the wait or workDone was already set before it
        // began.
        return workDone;
    }

    /**
     * Confirmation means wasMyOwnNumber is set; workDone is returned, so an earlier true value
     * also counts.
     */
    private boolean phoneNumberConfirmationReceived() {
        if (wasMyOwnNumber) {
            workDone = true;
        }
        return workDone;

    }

    /**
     * Downloads the assemblies for the selected state, parses rows of ac_id and ac_name, and adds
     * each row to the local table while a blocking progress dialog is shown.
     */
    public void populatAssembly() {
        AsyncTask<Void, Void, Void> taska = new AsyncTask<Void, Void, Void>() {
            ProgressDialog pd;

            @Override
            protected void onPreExecute() {
                pd = new ProgressDialog(act);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                String result;
                try {
                    result = server.getAssembly(globe.state_id);
                    String[] fields = {"ac_id", "ac_name"};
                    String expr = "State=anyType";
                    // Each row holds the values in the same order as the fields array, so [0] is
                    // ac_id and [1] is ac_name.
                    String[][] data = server.parseSoap(result, fields, expr, "");
                    for (int i = 0; i < data.length; i++) {
                        dbal.addAssemblyDetails(data[i][0], data[i][1]);
                    }
                } catch (Exception e) {
                    // doInBackground runs off the main thread, so the toast is posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Verification.this, "Please Check Internet Connection..", Toast.LENGTH_LONG).show();
                        }
                    });
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (pd != null) {
                    pd.dismiss();
                    // Set even when the download failed, so it marks that the task finished, not
                    // that it succeeded.
                    taskassem = true;
                    if (taskassem && taskquestion && taskvillage) {
                        nextActivity();
                    }

                }
            }
        };
        taska.execute((Void[]) null);

    }

    /**
     * InstanceID.getToken performs a blocking network request, so it runs on a separate thread.
     * The thread is not joined, and the token is stored in globe.GCMID whenever it arrives.
     */
    private void GetGCM() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String sid = getString(R.string.gcm_defaultSenderId);
                    InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
                    String token = instanceID.getToken(sid, "GCM", null);
                    globe.GCMID = token;
                    Log.d("GCM", "GCM Registration Token: " + token);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Builds the state list from a fixed inline string in the same format the server replies use,
     * so no network is needed. A placeholder entry comes first.
     */
    public void populatState() {
        String result;
        result = "anyType{schema=anyType{element=anyType{complexType=anyType{choice=anyType{element=anyType{complexType=anyType{sequence=anyType{element=anyType{}; element=anyType{}; }; }; }; }; }; }; }; diffgram=anyType{NewDataSet=anyType{State=anyType{state_id=GO; state_name=GOA; }; State=anyType{state_id=AN; state_name=ANDAMAN & NICOBAR ISLANDS; }; State=anyType{state_id=AP; state_name=ANDHRA PRADESH; }; State=anyType{state_id=AR; state_name=ARUNACHAL PRADESH; }; State=anyType{state_id=AS; state_name=ASSAM; }; State=anyType{state_id=BR; state_name=BIHAR; }; State=anyType{state_id=CN; state_name=CHANDIGARH; }; State=anyType{state_id=CG; state_name=CHHATTISGARH; }; State=anyType{state_id=DN; state_name=DADRA & NAGAR HAVELI; }; State=anyType{state_id=DD; state_name=DAMAN AND DIU; }; State=anyType{state_id=DL; state_name=DELHI; };  State=anyType{state_id=GJ; state_name=GUJARAT; }; State=anyType{state_id=HR; state_name=HARYANA; }; State=anyType{state_id=HP; state_name=HIMACHAL PRADESH; }; State=anyType{state_id=JK; state_name=JAMMU & KASHMIR; }; State=anyType{state_id=JH; state_name=JHARKHAND; }; State=anyType{state_id=KA; state_name=KARNATAKA; }; State=anyType{state_id=KL; state_name=KERALA; }; State=anyType{state_id=LD; state_name=LAKSHADWEEP; }; State=anyType{state_id=MP; state_name=MADHYA PRADESH; }; State=anyType{state_id=MH; state_name=MAHARASHTRA; }; State=anyType{state_id=MN; state_name=MANIPUR; }; State=anyType{state_id=ML; state_name=MEGHALAYA; }; State=anyType{state_id=MZ; state_name=MIZORAM; }; State=anyType{state_id=NG; state_name=NAGALAND; }; State=anyType{state_id=OR; state_name=ODISHA; }; State=anyType{state_id=PY; state_name=PUDUCHERRY; }; State=anyType{state_id=PB; state_name=PUNJAB; }; State=anyType{state_id=RJ; state_name=RAJASTHAN; }; State=anyType{state_id=SK; state_name=SIKKIM; }; State=anyType{state_id=TN; state_name=TAMIL NADU; }; State=anyType{state_id=TG; state_name=TELANGANA; }; State=anyType{state_id=TR; state_name=TRIPURA; }; State=anyType{state_id=UP; state_name=UTTAR PRADESH; }; State=anyType{state_id=UA; state_name=UTTARAKHAND; }; State=anyType{state_id=WB; state_name=WEST BENGAL; }; }; }; }";
        String[] fields = {"state_id", "state_name"};
        String expr = "State=anyType";
        String[][] data = server.parseSoap(result, fields, expr, "");
        // The placeholder at position 0 matches the pos >= 1 test in the selection listener.
        states.add(new StateModel("", "Please Select State"));
        for (int i = 0; i < data.length; i++) {
            states.add(new StateModel(data[i][0], data[i][1]));
        }
        // ArrayAdapter shows each StateModel through its toString().
        ArrayAdapter<StateModel> Adapter = new ArrayAdapter<StateModel>(this, android.R.layout.simple_spinner_item, states);
        Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        state.setAdapter(Adapter);

    }

    /**
     * Downloads all villages without a state filter and stores each one with its assembly number.
     */
    public void populatVillage() {
        AsyncTask<Void, Void, Void> taskv = new AsyncTask<Void, Void, Void>() {
            ProgressDialog pd;

            @Override
            protected void onPreExecute() {
                pd = new ProgressDialog(act);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                String result;
                try {
                    result = server.getVillageData();
                    String[] fields = {"ac_no", "Village_id", "Village_name"};
                    String expr = "Village=anyType";
                    String[][] data = server.parseSoap(result, fields, expr, "");
                    for (int i = 0; i < data.length; i++) {
                        // Columns are reordered: row [ac_no, Village_id, Village_name] is stored
                        // as (Village_id, Village_name, ac_no).
                        dbal.addVillageDetails(data[i][1], data[i][2], data[i][0]);
                    }
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Verification.this, "Please Check Internet Connection..", Toast.LENGTH_LONG).show();
                        }
                    });
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (pd != null) {
                    pd.dismiss();
                    taskvillage = true;
                    if (taskassem && taskquestion && taskvillage) {
                        nextActivity();
                    }

                }
            }
        };
        taskv.execute((Void[]) null);

    }

    /**
     * Downloads the survey questions with id, text, status and sequence, and adds them to the
     * local table.
     */
    public void populatQuestions() {
        AsyncTask<Void, Void, Void> taskq = new AsyncTask<Void, Void, Void>() {
            ProgressDialog pd;

            @Override
            protected void onPreExecute() {
                pd = new ProgressDialog(act);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                String result;
                try {
                    result = server.getQuestionList();
                    String[] fields = {"surveyQuestionId", "surveyQuestion", "QuestionStatus", "sequence"};
                    String expr = "SurveyQuestion=anyType";
                    String[][] data = server.parseSoap(result, fields, expr, "");
                    for (int i = 0; i < data.length; i++) {
                        dbal.addQuestionDetails(data[i][0], data[i][1], data[i][2], data[i][3]);
                    }
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Verification.this, "Please Check Internet Connection..", Toast.LENGTH_LONG).show();
                        }
                    });
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (pd != null) {
                    // Dismisses only a dialog that is still showing.
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
                // Unlike the other two tasks, this flag is set whether or not the dialog exists.
                taskquestion = true;
                if (taskassem && taskquestion && taskvillage) {
                    nextActivity();
                }

            }
        };
        taskq.execute((Void[]) null);

    }

    /**
     * Sends the code to the entered number, waits up to the round-trip timeout for a confirmation,
     * then either completes verification or opens the code-entry dialog.
     */
    private class CheckOwnMobileNumber extends AsyncTask<String, Void, String> {
        @Override
        protected void onPostExecute(String result) {
            // The result is handled only while the progress dialog is still showing.
            if (progress.isShowing()) {
                progress.dismiss();
                // Without a confirmation the user types the code into the dialog; otherwise the
                // same steps as OTPSuccess run here.
                if (!wasMyOwnNumber) {
                    Otpeditor();
                } else {
                    wasMyOwnNumber = false;
                    NUMBER_VERFIED = true;
                    workDone = false;
                    globe.mobile = phNo;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("phno", phNo);
                    editor.putString("state_id", globe.state_id);
                    editor.putString("referred_phno", globe.referredmobileno);
                    editor.putString("user_name", globe.username);
                    editor.commit();
                    try {
                        if (dbal.getAssemblycount() < 1) {
                            populatAssembly();
                        }
                        if (dbal.getVillagecount() < 1) {
                            populatVillage();
                        }
                        if (dbal.getQuestioncount() < 1) {
                            populatQuestions();
                        }
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }
                    Drawable drawable = getResources().getDrawable(R.drawable.verify);
                    drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
                    contact.setCompoundDrawables(null, null, drawable, null);
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The code goes out as a server message to the number under test, then the wait
                // begins.
                server.sendMessage(phNo, "Your OTP is : " + msg);
                timeout();
            } catch (Exception ex) {
                Log.v("Exception :", ex + "");
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Kept in a field so onPostExecute can check it and dismiss it.
            progress = ProgressDialog.show(Verification.this, "",
                    "Checking Mobile Number...");
            progress.setIndeterminate(true);
            progress.getWindow()
                    .setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            super.onPreExecute();
        }

    }

    /**
     * Shows a non-cancelable dialog for entering the code. Verify compares it with the current
     * code, and Re-try restarts register().
     */
    private void Otpeditor() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        alert.setView(input);
        alert.setTitle("Enter OTP").setCancelable(false);
        alert.setPositiveButton("Verify", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString().trim();
                // The trimmed input must match exactly, case included.
                isSame = value.equals(msg);
                Log.d("Comparison :", "Yes this true. " + isSame);
                if (isSame) {
                    wasMyOwnNumber = isSame;
                    workDone = true;
                    OTPSuccess();
                    alertDialog.hide();
                } else {
                    // A wrong code only shows an alert; a new attempt through register() issues a
                    // fresh code.
                    globe.alert("You entered wrong OTP. Try Again", Verification.this);
                }
            }
        });
        alert.setNegativeButton("Re-try Registration", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Starts a full attempt again, which sends a new code.
                register();
                alertDialog.hide();
            }
        });
        alertDialog = alert.create();
        alert.show();
    }

    /**
     * Marks the number as verified, saves it with the state, referrer and user name, and loads any
     * empty tables.
     */
    private void OTPSuccess() {
        wasMyOwnNumber = false;
        NUMBER_VERFIED = true;
        workDone = false;
        globe.mobile = phNo;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("phno", phNo);
        editor.putString("state_id", globe.state_id);
        editor.putString("referred_phno", globe.referredmobileno);
        editor.putString("user_name", globe.username);
        // Together with LicenceId and the register flag, these are the keys checkAppLaunch
        // requires.
        editor.commit();
        try {
            // Only empty tables are loaded, and nextActivity runs when all three loading tasks
            // have finished. If a table already had data, its flag stays false and registration
            // waits for the next Proceed tap.
            if (dbal.getAssemblycount() < 1) {
                populatAssembly();
            }
            if (dbal.getVillagecount() < 1) {
                populatVillage();
            }
            if (dbal.getQuestioncount() < 1) {
                populatQuestions();
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // setCompoundDrawables uses the drawable's existing bounds, so they are set first; the
        // icon appears at the end of the number field.
        Drawable drawable = getResources().getDrawable(R.drawable.verify);
        drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        contact.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Reads every stored question and records the count as a string in globe.NoofQuestions.
     */
    public ArrayList<QuestionModel> LoadFromLocalQuestion() {
        questions = dbal.getAllQuestionList();
        globe.NoofQuestions = String.valueOf(questions.size());
        return questions;
    }

    /**
     * Collects only the permissions still denied and asks for them in one request with code 200.
     * Nothing is requested when all are already granted.
     */
    private void checkAndGrantPermissions() {
        int smssendper = checkSelfPermission(Manifest.permission.SEND_SMS);
        int smsrecper = checkSelfPermission(Manifest.permission.RECEIVE_SMS);
        int smsreadper = checkSelfPermission(Manifest.permission.READ_SMS);
        int storage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readstorage = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int readLocation = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        int readLocationCourse = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        int callphone = checkSelfPermission(Manifest.permission.CALL_PHONE);

        List<String> permissions = new ArrayList<String>();
        if (smssendper == PackageManager.PERMISSION_DENIED) {
            permissions.add(Manifest.permission.SEND_SMS);
        }
        if (smsrecper == PackageManager.PERMISSION_DENIED) {
            permissions.add(Manifest.permission.RECEIVE_SMS);
        }
        if (smsreadper == PackageManager.PERMISSION_DENIED) {
            permissions.add(Manifest.permission.READ_SMS);
        }
        if (storage == PackageManager.PERMISSION_DENIED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readstorage == PackageManager.PERMISSION_DENIED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (readLocation == PackageManager.PERMISSION_DENIED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (readLocationCourse == PackageManager.PERMISSION_DENIED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (callphone == PackageManager.PERMISSION_DENIED) {
            permissions.add(Manifest.permission.CALL_PHONE);
        }
        if (!permissions.isEmpty()) {
            // The array is sized to the list, so toArray fills it directly.
            requestPermissions(permissions.toArray(new String[permissions.size()]), 200);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
        // Shows one toast per permission, in the order the results are returned; other request
        // codes go to the superclass.
        if (requestCode == 200) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "permission granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
