/*
 * Shows a read-only list of registrations that the server reports as approved. onCreate binds the
 * shared list layout, hides the proceed button and calls PendingList once. PendingList runs an
 * AsyncTask that fetches and parses the list off the UI thread into listvalues. Back on the UI
 * thread, it sets a PendingListAdapter in "Approved" mode and stores the row count in
 * globe.pendingdatasize.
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

public class ApprovedActivity extends FragmentActivity {

    ListView pendingList;
    connections connec;
    ServerDataHelper server;


    /**
     * Rows are added in doInBackground and read only in onPostExecute, after the background work
     * has ended. Nothing ever clears this list, so each further PendingList call would add to the
     * rows already here.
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
        pendingList=(ListView)findViewById(R.id.pendingList);

            proce=(Button)findViewById(R.id.proceed);
            txt=(TextView)findViewById(R.id.text1);
            server=new ServerDataHelper(ApprovedActivity.this);
            listvalues=new ArrayList<TabModel>();
            // The button has no click listener on this screen, so hiding it leaves nothing to send
            // from here.
            proce.setVisibility(View.GONE);

            PendingList();

    }

    public void PendingList()
    {
        AsyncTask<Void, Void, Void> taskv = new AsyncTask<Void, Void, Void>() {

            // The dialog is shown in onPreExecute and dismissed in onPostExecute, after the
            // adapter is set.
            ProgressDialog pd;

            @Override
            protected void onPreExecute() {

                pd=new ProgressDialog(ApprovedActivity.this);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try
                {

                    String result = server.getApprovalList("Sync", "Approved");
                    String[] keys = new String[]{
                            "UserName", "MobileNumber", "RegDate"};

                    String expr="Approval=anyType";

                    // parseSoap gets the three keys in this order, so each row is read as name,
                    // mobile number and registration date in columns 0 to 2. For example, a reply
                    // with two records becomes two TabModel rows.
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
                            Toast.makeText(ApprovedActivity.this, "Please Check Internet Connection..", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // The exception is caught here, so onPostExecute still runs. Rows added before the
                // failure stay in the list and are shown.
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if(pd!=null)
                {
                    // With no rows, text1 shows the empty message in place of the list. The button
                    // is already gone, so hiding it again changes nothing.
                    if(listvalues.size()==0)
                    {
                        proce.setVisibility(View.GONE);
                        txt.setText("No contacts for Approved.");
                    }
                    else
                    {
                        txt.setVisibility(View.GONE);
                    }
                    // This is a shared count; the list screen that finished loading last sets it.
                    globe.pendingdatasize=listvalues.size();
                    adapter1 = new PendingListAdapter(ApprovedActivity.this,
                            listvalues,"Approved");
                    pendingList.setAdapter(adapter1);
                    pd.dismiss();
                }
            }
        };

        taskv.execute((Void[]) null);
    }



    @Override
    protected void onResume() {
        // The list is not reloaded here, so it stays as it was loaded in onCreate.
        super.onResume();
    }
}
