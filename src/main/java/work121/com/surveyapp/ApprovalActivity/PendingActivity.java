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
                    // "na" (skip), "yes" (approve), or anything else (disapprove). The marks are
                    // held here, as onPause replaces the global while they are being sent.
                    final ArrayList<TabModel> marks = globe.pendstatus;
                    // A new list drops the stale selections, and leaves the shown adapter's list,
                    // which the global names too, as it is.
                    globe.pendstatus=new ArrayList<TabModel>();
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            for (int j=0;j<marks.size();j++)
                            {

                                if(!marks.get(j).getSelected().equals("na"))
                                {
                                    if(marks.get(j).getSelected().equals("yes"))
                                    {
                                        // The third argument is the referral flag, always "No" on
                                        // this screen.
                                        server.sendApproval(marks.get(j).getMobileNo(),"Approved","No");


                                    }
                                    else
                                    {
                                        server.sendApproval(marks.get(j).getMobileNo(), "Disapproved", "No");
                                    }



                                }

                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            PendingList();
                        }
                    }.execute();

                }
            });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Selections are cleared when the screen goes away, so they do not carry over into another
        // list screen that shares this global.
        globe.pendstatus=new ArrayList<TabModel>();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the shared selections on every pause; the shown rows keep theirs and publish them
        // again when they are bound.
        globe.pendstatus=new ArrayList<TabModel>();
    }

    /**
     * Unlike the other screens, this one starts a new listvalues in onPreExecute, so a reload after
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
                // The rows come into a new list, so the one the shown adapter holds stays as it is
                // until the new adapter replaces it.
                listvalues=new ArrayList<TabModel>();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try
                {

                    String result = server.getApprovalList("Sync", "Pending");
                    String[] keys = new String[]{
                            "UserName", "MobileNumber", "RegDate"};

                    String expr="Approval=anyType";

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
                        txt.setVisibility(View.VISIBLE);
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
