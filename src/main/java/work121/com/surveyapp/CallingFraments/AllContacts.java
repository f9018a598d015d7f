/*
 * Shows a list of contacts to call. The contacts are kept in the local database and topped up from
 * the server. When online, the view either shows the stored list as it is, or first runs a
 * background download sized so that the stored unused contacts plus the new ones come to ten.
 * Offline, it can only show what is stored. populatContacts reads the pagesize field, so callers
 * set it first, and its completion handler reloads the whole stored list into the adapter.
 */
package work121.com.surveyapp.CallingFraments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import work121.com.surveyapp.Adapter.CallingListAdapter;
import work121.com.surveyapp.Model.CallingListModel;
import work121.com.surveyapp.R;
import work121.com.surveyapp.Server.ServerDataHelper;
import work121.com.surveyapp.connections;
import work121.com.surveyapp.db.DataBaseHelper;

public class AllContacts extends Fragment {

    ListView allList;
    ArrayList<CallingListModel> allContacts;
    CallingListAdapter adapter;
    DataBaseHelper dbc;
    ServerDataHelper server;
    /**
     * Number of contacts to request from the server, held as a string; onCreateView sets it before
     * each populatContacts call.
     */
    String pagesize;
    connections con;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_contacts_layout, null);
        allList = (ListView) view.findViewById(R.id.allContactsList);
        allContacts = new ArrayList<CallingListModel>();
        dbc = new DataBaseHelper(getActivity());
        server = new ServerDataHelper(getActivity());
        con=new connections(getActivity());
        if(con.isInternetAccessible()) {
            if (dbc.getContactcount() > 0) {

                int unused = dbc.getUnusedContactcount();

                // The target is ten unused contacts: with 3 unused, difference is 7 and pagesize
                // becomes "7". Only when exactly 10 are unused is the download skipped and the
                // stored list bound directly.
                int totalContacts = 10;
                int difference = totalContacts - unused;
                pagesize = String.valueOf(difference);
                if (unused != totalContacts) {
                    populatContacts();
                } else {
                    allContacts = dbc.getContactList();
                    adapter = new CallingListAdapter(getActivity(), allContacts);
                    allList.setAdapter(adapter);
                }
            } else {
                // With an empty database, the full ten are requested.
                pagesize = "10";
                populatContacts();
            }
        }
        else{
            // Offline, stored contacts are shown when any exists; with none the toast asks for a
            // connection.
            if (dbc.getContactcount() > 0) {
                allContacts = dbc.getContactList();
                adapter = new CallingListAdapter(getActivity(), allContacts);
                allList.setAdapter(adapter);
            } else {
                Toast.makeText(getActivity(), "Please connect to Internet", Toast.LENGTH_LONG).show();

            }
        }
        return view;
    }

    /**
     * Downloads up to pagesize contacts on a background task while a non-cancelable dialog blocks
     * the screen. It stores each contact in the database, then rebinds the list from the database
     * on the UI thread.
     */
    public void populatContacts() {
        AsyncTask<Void, Void, Void> taskq = new AsyncTask<Void, Void, Void>() {
            ProgressDialog pd;

            @Override
            protected void onPreExecute() {
                pd = new ProgressDialog(getActivity());
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    // Any failure, from the server call or from the JSON, ends the loop and is
                    // only printed; rows stored before it stay in the database.
                    String result = server.getContactList(pagesize);
                    JSONArray jArray = new JSONArray(result);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        String name = json_data.getString("NPname");
                        String number = json_data.getString("Mobile");
                        // Each downloaded contact is stored with the flag "no" as the third
                        // argument to addContactDetails.
                        dbc.addContactDetails(name,number,"no");

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The list is refreshed only while the dialog is still showing; if the database
                // returns no contacts, the adapter is cleared instead.
                if (pd != null&&pd.isShowing()) {
                    pd.dismiss();
                    allContacts=dbc.getContactList();
                    if(allContacts.size()>0)
                    {
                        adapter=new CallingListAdapter(getActivity(),allContacts);
                        allList.setAdapter(adapter);
                    }
                    else {
                        allList.setAdapter(null);
                    }
                }
            }
        };
        taskq.execute((Void[]) null);
    }
}
