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

/**
 * Pending contacts. The user marks each row, and proceed sends Approved or Disapproved for every
 * marked row, then reloads the list.
 */
public class PendingActivity extends FragmentActivity {

    ListView pendingList;
    connections connec;
    ServerDataHelper server;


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
            server=new ServerDataHelper(PendingActivity.this);
            listvalues=new ArrayList<TabModel>();

            // The load starts before the click handler is attached; that is fine, because a click
            // can only arrive after onCreate returns.
            PendingList();
            proce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // globe.pendstatus is filled outside this class. Each entry's selection is
                    // "na" (skip), "yes" (approve), or anything else (disapprove).
                    for (int j=0;j<globe.pendstatus.size();j++)
                    {

                        if(!globe.pendstatus.get(j).getSelected().equals("na"))
                        {
                            if(globe.pendstatus.get(j).getSelected().equals("yes"))
                            {
                                // The third argument is the referral flag, always "No" on this
                                // screen. These calls run on the UI thread, which is blocked until
                                // all of them return.
                                server.sendApproval(globe.pendstatus.get(j).getMobileNo(),"Approved","No");


                            }
                            else
                            {
                                server.sendApproval(globe.pendstatus.get(j).getMobileNo(), "Disapproved", "No");
                            }



                        }

                    }
                    // Removing the list from itself empties it, so the next load starts with no
                    // stale selections.
                    globe.pendstatus.removeAll(globe.pendstatus);
                    listvalues.clear();
                    PendingList();

                }
            });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Selections are cleared when the screen goes away, so they do not carry over into another
        // list screen that shares this global.
        globe.pendstatus.removeAll(globe.pendstatus);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears on every pause, so marks made before leaving the screen are lost when the user
        // comes back.
        globe.pendstatus.removeAll(globe.pendstatus);
    }

    /**
     * Unlike the other screens, this one clears listvalues in onPreExecute, so a reload after
     * proceed does not duplicate rows.
     */
    public void PendingList()
    {
        AsyncTask<Void, Void, Void> taskv = new AsyncTask<Void, Void, Void>() {

            ProgressDialog pd;

            @Override
            protected void onPreExecute() {

                pd=new ProgressDialog(PendingActivity.this);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
                // This runs on the UI thread before doInBackground adds rows, so the old rows are
                // gone before the new ones arrive.
                listvalues.clear();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try
                {

                    String result = server.getApprovalList("Sync", "Pending");
                    String[] keys = new String[]{
                            "UserName", "MobileNumber", "RegDate"};

                    String selectionCap="Approval=anyType";

                    String[][] timevalues = server.parseSoap(result, keys, selectionCap,"");



                    for(int i=0;i<timevalues.length;i++)
                    {

                        listvalues.add(new TabModel(timevalues[i][0], timevalues[i][1], timevalues[i][2]));

                    }
                }
                catch (Exception e)
                {
                    // toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PendingActivity.this, "Please Check Internet Connection..", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if(pd!=null)
                {
                    if(listvalues.size()==0)
                    {
                        // Once hidden here, proceed is never made visible again in this class,
                        // even if a later load returns rows.
                        proce.setVisibility(View.GONE);
                        txt.setText("No contacts for approval.");
                    }
                    else
                    {
                        txt.setVisibility(View.GONE);
                    }
                    globe.pendingdatasize=listvalues.size();
                    adapter1 = new PendingListAdapter(PendingActivity.this,
                            listvalues,"Pending");
                    pendingList.setAdapter(adapter1);
                    pd.dismiss();
                }
            }
        };

        taskv.execute((Void[]) null);
    }



    @Override
    protected void onResume() {
        super.onResume();
    }
}
