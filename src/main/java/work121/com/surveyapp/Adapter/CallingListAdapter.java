/*
 * Binds each CallingListModel to a calling_child row that shows its name and number. The row's
 * Call button first records the number as called through DataBaseHelper, then starts an
 * ACTION_CALL intent for that number.
 */
package work121.com.surveyapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import work121.com.surveyapp.Model.CallingListModel;
import work121.com.surveyapp.R;
import work121.com.surveyapp.db.DataBaseHelper;

/**
 * Contact rows with a Call button; a call dials the number and marks the contact as called.
 */
public class CallingListAdapter extends ArrayAdapter<CallingListModel> {
    private Context aContext;
    private ArrayList<CallingListModel> data;

    public CallingListAdapter(Context context, ArrayList<CallingListModel> items) {
        super(context, R.layout.calling_child, items);
        aContext = context;
        data = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(aContext).inflate(R.layout.calling_child, parent, false);
        }
        final CallingListModel contact = data.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(contact.getName());
        ((TextView) convertView.findViewById(R.id.number)).setText(contact.getNumber());
        Button call = (Button) convertView.findViewById(R.id.call);
        // A new listener is set on every bind, so a recycled row dials the contact at its current
        // position, not the one it was first inflated for.
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is written as "yes" before the dial intent starts, so the contact
                // already counts as called if starting the call then fails.
                new DataBaseHelper(aContext).updateContactStatus(contact.getNumber(), "yes");
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contact.getNumber()));
                aContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
