/*
 * Shows a read-only list of registrations that the server reports as disapproved. onCreate binds
 * the shared list layout, hides the proceed button and starts a single PendingList load. The
 * load's AsyncTask requests and parses the "Disapproved" list off the UI thread and appends the
 * rows to listvalues. On the UI thread it then sets a PendingListAdapter in "Disapproved" mode and
 * records the row count in globe.pendingdatasize.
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

public class DisapprovedActivity extends FragmentActivity {

    ListView pendingList;
    connections connec;
    ServerDataHelper server;


    /**
     * This list is filled on the background thread and read on the UI thread only after that work
     * completes. It is never emptied, so running PendingList twice would show each record twice.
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
            server=new ServerDataHelper(DisapprovedActivity.this);
            listvalues=new ArrayList<TabModel>();
            // No listener is attached to the button in this class, so it is kept out of view from
            // the start.
            proce.setVisibility(View.GONE);

            PendingList();

    }

    public void PendingList()
    {
        AsyncTask<Void, Void, Void> taskv = new AsyncTask<Void, Void, Void>() {

            ProgressDialog pd;

            @Override
            protected void onPreExecute() {

                // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
                // dismisses it.
                pd=new ProgressDialog(DisapprovedActivity.this);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try
                {

                    String result = server.getApprovalList("Sync", "Disapproved");
                    String[] keys = new String[]{
                            "UserName", "MobileNumber", "RegDate"};

                    String expr="Approval=anyType";

                    // The keys fix the column order: index 0 is the name, 1 the mobile number and
                    // 2 the registration date. A reply with three records yields data of length 3
                    // and three new rows.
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
                            Toast.makeText(DisapprovedActivity.this, "Please Check Internet Connection..", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // Because any failure is caught above, this always returns normally and
                // onPostExecute always runs. A partial parse still shows the rows added before the
                // error.
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if(pd!=null)
                {
                    // An empty result leaves text1 visible with the message below. The proceed
                    // button is already hidden from onCreate.
                    if(listvalues.size()==0)
                    {
                        proce.setVisibility(View.GONE);
                        txt.setText("No contacts for Disapproved.");
                    }
                    else
                    {
                        txt.setVisibility(View.GONE);
                    }
                    // This global is shared with the other list screens, and each load overwrites
                    // it.
                    globe.pendingdatasize=listvalues.size();
                    // The adapter gets the same listvalues object, together with the "Disapproved"
                    // mode string.
                    adapter1 = new PendingListAdapter(DisapprovedActivity.this,
                            listvalues,"Disapproved");
                    pendingList.setAdapter(adapter1);
                    pd.dismiss();
                }
            }
        };

        taskv.execute((Void[]) null);
    }



    @Override
    protected void onResume() {
        // The list is not refreshed on resume; only the load started in onCreate fills it.
        super.onResume();
    }
}
