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
 * Lists contacts not yet referred ("Referral", "No"). Proceed sends a referral flag for each
 * marked row.
 */
public class ReferralActivity extends FragmentActivity {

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
            server=new ServerDataHelper(ReferralActivity.this);
            listvalues=new ArrayList<TabModel>();

            PendingList();
            proce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The marks are held here, as onPause replaces globe.pendstatus while they are
                    // being sent in the background.
                    final ArrayList<TabModel> marks = globe.pendstatus;
                    // A new shared selection list before reloading, so old marks are not sent
                    // twice, and the shown adapter's list, which the global names too, stays.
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
                                        // Status stays "Approved" in both branches. Only the flag
                                        // changes: "yes" sends referral "Yes", and any other
                                        // non-"na" value sends "No".
                                        server.sendApproval(marks.get(j).getMobileNo(),"Approved","Yes");

                                    }
                                    else
                                    {
                                        server.sendApproval(marks.get(j).getMobileNo(),"Approved", "No");
                                    }



                                }

                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // A new list is needed: unlike PendingActivity, this class's
                            // onPreExecute does not start one, so the reload would duplicate rows,
                            // and the shown adapter keeps its own list until it is replaced.
                            listvalues=new ArrayList<TabModel>();
                            PendingList();
                        }
                    }.execute();

                }
            });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selections so another list screen does not send them.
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
     * Requests referral entries with flag "No" and appends them to listvalues. Any caller other
     * than proceed must start a new list first.
     */
    public void PendingList()
    {
        AsyncTask<Void, Void, Void> taskv = new AsyncTask<Void, Void, Void>() {

            ProgressDialog pd;

            @Override
            protected void onPreExecute() {

                pd=new ProgressDialog(ReferralActivity.this);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try
                {

                    String result = server.getApprovalList("Referral", "No");
                    String[] keys = new String[]{
                            "UserName", "MobileNumber", "RegDate"};

                    String expr="Approval=anyType";

                    String[][] data = server.parseSoap(result, keys, expr,"");



                    for(int i=0;i<data.length;i++)
                    {

                        // Each row needs at least three columns (name, mobile, date). A short row
                        // lands in the catch, which shows the connection toast.
                        listvalues.add(new TabModel(data[i][0], data[i][1], data[i][2]));

                    }
                }
                catch (Exception e)
                {
                    // toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ReferralActivity.this, "Please Check Internet Connection..", Toast.LENGTH_LONG).show();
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
                        // Proceed stays hidden after an empty load; nothing in this class shows it
                        // again.
                        proce.setVisibility(View.GONE);
                        txt.setText("No contacts for Referral.");
                        txt.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        txt.setVisibility(View.GONE);
                    }
                    globe.pendingdatasize=listvalues.size();
                    adapter1 = new PendingListAdapter(ReferralActivity.this,
                            listvalues,"Referral");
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
