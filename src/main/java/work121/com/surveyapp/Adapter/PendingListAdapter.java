/*
 * Renders registered users (name, mobile number, registration date) with a Yes/No/NA radio group.
 * The group's choice is written back into the row's TabModel as "yes", "no" or "na", and also into
 * a per-position string array. The group is shown only when the adapter is bound for "Pending" or
 * "Referral". Every bind publishes the backing list to globe.pendstatus, so other code can read
 * the selections from there.
 */
package work121.com.surveyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import work121.com.surveyapp.Model.TabModel;
import work121.com.surveyapp.R;
import work121.com.surveyapp.globe;

public class PendingListAdapter extends ArrayAdapter<TabModel> {

    /**
     * The array is sized from globe.pendingdatasize when the adapter is built. That value must
     * already be at least the number of rows, because the listener indexes the array by position.
     */
    final	String[]ischecked = new String[globe.pendingdatasize];
    private	Context aContext;
    private	ArrayList<TabModel>	data;
    /**
     * Fixed for the adapter's lifetime and compared with equals, so it must not be null.
     */
    private String BindFor;
    public	PendingListAdapter(Context context,ArrayList<TabModel> items,String bindfor) {
        super(context, R.layout.pendingchild, items);
        aContext 	= context;
        data		= items;
        BindFor=bindfor;

    }

    /**
     * Caches a row's views so a recycled row skips the findViewById lookups.
     */
    static	class	ViewHolder {
        protected	TextView		pname;
        protected	TextView		mobileno;
        protected TextView regdate;
        protected RadioGroup    approved;
        protected RadioButton   btn1;
        protected RadioButton   btn2;

    }
    @Override
    public View	getView(final int position, View convertView, ViewGroup parent) {
         final ViewHolder holder;
          if (convertView == null) {
                 LayoutInflater	mInflater	= (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                  convertView 		= mInflater.inflate(R.layout.pendingchild, parent,false);
                  holder 		= new ViewHolder();

                  holder.pname 	= (TextView) convertView.findViewById(R.id.name);
                holder.mobileno 	= (TextView) convertView.findViewById(R.id.mobileno);
                holder.regdate 	= (TextView) convertView.findViewById(R.id.regdate);
                holder.approved = (RadioGroup)convertView.findViewById(R.id.myRadio);
                holder.btn1 = (RadioButton)convertView.findViewById(R.id.yes);
                holder.btn2 = (RadioButton)convertView.findViewById(R.id.no);

                 // Visibility is set only when a row is inflated. This is enough because BindFor
                 // never changes, so recycled rows already carry the right visibility.
                 if(BindFor.equals("Pending"))
                 {
                     holder.approved.setVisibility(View.VISIBLE);
                 }
                 else if(BindFor.equals("Referral"))
                 {
                     holder.approved.setVisibility(View.VISIBLE);
                 }
                 else
                 {
                     holder.approved.setVisibility(View.GONE);
                 }
                // Attached once per inflated row. It finds its model through the group's tag
                // rather than a captured item, so after recycling it updates whichever row the
                // view currently shows.
                holder.approved.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.yes:
                                ((TabModel)holder.approved.getTag()).setSelected("yes");
                                ischecked[position]="yes";

                                break;
                            case R.id.no:
                                ((TabModel)holder.approved.getTag()).setSelected("no");
                                ischecked[position]="no";
                                break;
                            case R.id.na:
                                ((TabModel)holder.approved.getTag()).setSelected("na");
                                ischecked[position]="na";
                                break;
                        }
                    }
                });

                  convertView.setTag(holder);
                holder.approved.setTag(data.get(position));
            }
        else{
            holder=(ViewHolder)convertView.getTag();
            // The tag must be moved to the new row's model before the check below. The check can
            // fire the listener, which would otherwise write into the previous row's model.
            holder.approved.setTag(data.get(position));


             }
             holder.pname.setText(data.get(position).getUserName());
                 holder.mobileno.setText(data.get(position).getMobileNo());
                holder.regdate.setText(data.get(position).getRegDate());
                // getSelected must not be null. Any value other than "yes" or "no" checks NA. When
                // this changes the group's check, the listener writes the value back, so a model
                // holding "" becomes "na".
                if(data.get(position).getSelected().equals("yes"))
                {
                    holder.approved.check(R.id.yes);
                }
                else if(data.get(position).getSelected().equals("no"))
                {
                    holder.approved.check(R.id.no);
                }
                else
                {
                    holder.approved.check(R.id.na);
                }
                  // Assigns the same list reference, not a copy, so globe.pendstatus reflects
                  // every later selection change.
                  globe.pendstatus=data;

        return convertView;
    }




}
