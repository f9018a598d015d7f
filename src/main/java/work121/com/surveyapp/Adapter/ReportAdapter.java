/*
 * Shows one report row per ReportModel: labelled assembly, village, booth, serial number, name and
 * mobile number, plus an upload-status icon. The assembly name is not stored in the model. It is
 * looked up in the local database from the model's assembly value each time a row is bound.
 */
package work121.com.surveyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import work121.com.surveyapp.Model.ReportModel;
import work121.com.surveyapp.R;
import work121.com.surveyapp.ViewHolder;
import work121.com.surveyapp.db.DataBaseHelper;

public class ReportAdapter extends BaseAdapter
{
	private	Context aContext;

	/**
	 * Opened per adapter and used only for the assembly-name lookup in getView.
	 */
	DataBaseHelper dbrepo;

	private	ArrayList<ReportModel> data;

	public	ReportAdapter(Context context,ArrayList<ReportModel> items) {

		aContext = context;

		data = items;

		dbrepo=new DataBaseHelper(aContext);

		// The inflater is static, so all ReportAdapter instances share the one from the latest
		// constructor call.
		inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ViewHolder	viewHolder		= null;


	private static LayoutInflater							inflater	= null;

	@Override
	public int getCount() {

		return data.size();

	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the ReportModel.
		return position;

	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.report_child, null);

			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
		}

		else {

			viewHolder = (ViewHolder)convertView.getTag();

			convertView.setTag(viewHolder);


		}

		// One database lookup runs per row bind, on the thread that calls getView, so scrolling
		// repeats the query for rows shown again.
		String assemName = dbrepo.getAssemblyName(data.get(position).getAssemblyValue());

		// Each text view is found by id on every bind rather than cached in the holder.
		TextView assemblyName = (TextView) convertView.findViewById(R.id.assemblyName);

		TextView villageName = (TextView) convertView.findViewById(R.id.villageName);

		TextView boothNumber = (TextView) convertView.findViewById(R.id.boothNumber);

		TextView serialNumber = (TextView) convertView.findViewById(R.id.serialNumber);

		TextView nameValue = (TextView) convertView.findViewById(R.id.candidateName);

		TextView mobileValue = (TextView) convertView.findViewById(R.id.mobileNumber);

		ImageView image = (ImageView)convertView.findViewById(R.id.imageViewStatus);

		assemblyName.setText("Assembly Name : "+assemName);

		villageName.setText("Village Name : "+data.get(position).getVillageValue());

		boothNumber.setText("Booth : "+data.get(position).getBoothValue());

		serialNumber.setText("Serial Number : "+data.get(position).getSerialValue());

		nameValue.setText("Name : "+data.get(position).getNameValue());

		mobileValue.setText("Mobile No. : "+data.get(position).getMobileValue());

		try {
			// Only the exact lowercase "yes" shows the verify icon; every other value, null too,
			// shows ok.
			if("yes".equals(data.get(position).getUploadStatus())){

				image.setImageResource(R.drawable.verify);

			}

			else {
                image.setImageResource(R.drawable.ok);

            }

		} catch (Exception ex){
			ex.printStackTrace();

		}

		return convertView;
	}


}
