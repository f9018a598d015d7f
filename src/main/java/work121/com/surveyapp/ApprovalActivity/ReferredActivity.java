/*
 * Shows a read-only list of referral entries that the server returns for flag "Yes". onCreate
 * binds the shared list layout to referList, hides the proceed button and calls PendingList a
 * single time. PendingList's AsyncTask fetches and parses the entries off the UI thread into
 * listvalues. On the UI thread it then attaches a PendingListAdapter in "Referred" mode and writes
 * the row count to globe.pendingdatasize.
 */
package work121.com.surveyapp.ApprovalActivity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import work121.com.surveyapp.Adapter.PendingListAdapter;
import work121.com.surveyapp.Model.TabModel;
import work121.com.surveyapp.R;
import work121.com.surveyapp.Server.ServerDataHelper;
import work121.com.surveyapp.connections;
import work121.com.surveyapp.globe;

public class ReferredActivity extends FragmentActivity {

    ListView referList;
    connections connec;
    ServerDataHelper server;


    /**
     * Background code appends to this list, and onPostExecute reads it once that code is done.
     * Since nothing empties it, a second PendingList call would append duplicate rows.
     */
    ArrayList<TabModel> listvalues;
    TextView txt;
    Button proce;

    ArrayAdapter<TabModel> adapter1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.pendinglayout);
        referList=(ListView)findViewById(R.id.pendingList);

            proce=(Button)findViewById(R.id.proceed);
            txt=(TextView)findViewById(R.id.text1);
            server=new ServerDataHelper(ReferredActivity.this);
            listvalues=new ArrayList<TabModel>();
            // This class sets no click handler, so the button is hidden before the list loads.
            proce.setVisibility(View.GONE);
            PendingList();

    }



    public void PendingList()
    {
        AsyncTask<Void, Void, Void> taskv = new AsyncTask<Void, Void, Void>() {

            ProgressDialog pd;

            @Override
            protected void onPreExecute() {

                // Creating the dialog here, on the UI thread, lets it stay up through the whole
                // network request.
                pd=new ProgressDialog(ReferredActivity.this);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try
                {

                    // The first argument selects the referral list and the second its flag. The
                    // "Yes" flag separates this screen's entries from those requested with "No".
                    String result = server.getApprovalList("Referral", "Yes");
                    String[] keys = new String[]{
                            "UserName", "MobileNumber", "RegDate"};

                    String expr="Approval=anyType";

                    // Each parsed row follows the key order: column 0 is the name, 1 the mobile
                    // number and 2 the registration date. Four records produce four TabModel rows.
                    String[][] data = server.parseSoap(result, keys, expr,"");



                    for(int i=0;i<data.length;i++)
                    {

                        listvalues.add(new TabModel(data[i][0], data[i][1], data[i][2]));

                    }
                }
                catch (Exception e)
                {
                    // toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ReferredActivity.this, "Please Check Internet Connection..", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // Failures are caught and only reported by the toast, so onPostExecute runs even
                // after an error. It shows whatever rows were added before the error.
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if(pd!=null)
                {
                    // Zero rows keep text1 visible with the empty message; otherwise text1 is
                    // hidden so the list shows.
                    if(listvalues.size()==0)
                    {
                        proce.setVisibility(View.GONE);
                        txt.setText("No contacts for Referred.");
                    }
                    else
                    {
                        txt.setVisibility(View.GONE);
                    }
                    // This count is shared across screens, and the last screen to load sets it.
                    globe.pendingdatasize=listvalues.size();
                    adapter1 = new PendingListAdapter(ReferredActivity.this,
                            listvalues,"Referred");
                    referList.setAdapter(adapter1);
                    pd.dismiss();
                }
            }
        };

        taskv.execute((Void[]) null);
    }



    @Override
    protected void onResume() {
        // Nothing is fetched again here, so returning to the screen keeps the rows from the first
        // load.
        super.onResume();
    }
}
