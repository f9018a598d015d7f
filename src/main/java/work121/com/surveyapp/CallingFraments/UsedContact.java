/*
 * Shows the contacts that getUsedContactList returns, read from the local database when the view
 * is created, with no server access. The toast "No Contacts." appears both when the database holds
 * no contacts at all and when none of them come back as used.
 */
package work121.com.surveyapp.CallingFraments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import work121.com.surveyapp.Adapter.CallingListAdapter;
import work121.com.surveyapp.Model.CallingListModel;
import work121.com.surveyapp.R;
import work121.com.surveyapp.db.DataBaseHelper;

public class UsedContact extends Fragment {

    ListView usedList;
    ArrayList<CallingListModel> usedContacts;
    CallingListAdapter adapter;
    DataBaseHelper dbc;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.used_contacts_layout, null);
        usedList = (ListView) view.findViewById(R.id.usedContactsList);
        usedContacts=new ArrayList<CallingListModel>();
        dbc = new DataBaseHelper(getActivity());
        // The total count is checked first, so an empty database skips the used-contact query.
        if(dbc.getContactcount()>0)
        {
            usedContacts=dbc.getUsedContactList();
            if(usedContacts.size()>0)
            {
                adapter=new CallingListAdapter(getActivity(),usedContacts);
                usedList.setAdapter(adapter);
            }
            else{
                // Binding null leaves the list with no rows.
                usedList.setAdapter(null);
                Toast.makeText(getActivity(), "No Contacts.", Toast.LENGTH_LONG).show();

            }
        }
        else{
            Toast.makeText(getActivity(), "No Contacts.", Toast.LENGTH_LONG).show();

        }
        return view;
    }
}
