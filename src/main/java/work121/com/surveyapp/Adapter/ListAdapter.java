/*
 * Binds a list of questions to rows that show a "Qn." number, the question text and a Yes/No radio
 * group. A choice the user makes is written into the shared globe.QuestAns list, keyed by question
 * id. The list is read back each time a row is bound, so a scrolled-away question keeps its
 * answer. Rows are recycled, with a ViewHolder kept in the row's tag.
 */
package work121.com.surveyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import work121.com.surveyapp.Model.QuestAnsModel;
import work121.com.surveyapp.Model.QuestionModel;
import work121.com.surveyapp.R;
import work121.com.surveyapp.ViewHolder;
import work121.com.surveyapp.db.DataBaseHelper;
import work121.com.surveyapp.globe;

public class ListAdapter extends BaseAdapter
{
	private	Context aContext;
    private	ArrayList<QuestionModel>	data;
	DataBaseHelper dba;
	public	ListAdapter(Context context,ArrayList<QuestionModel> items) {

		aContext = context;
		data = items;
		dba = new DataBaseHelper(aContext);
		// The inflater is static, so every ListAdapter uses the one taken from the context of the
		// most recently constructed adapter.
		inflater = (LayoutInflater) aContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public ViewHolder	viewHolder		= null;
	private static LayoutInflater							inflater	= null;
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the QuestionModel at that position. Callers
		// needing the question must index the list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Static offset added to the zero-based position so that numbering starts at one; position 0
	 * shows "Q1. " and position 4 shows "Q5. ".
	 */
	static int pos=1;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.childview,
					null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
			
			convertView.setTag(viewHolder);
		

		}
		
		// The holder's views are looked up again on every bind, not only when the row is first
		// inflated.
		viewHolder.surveyq = (TextView) convertView
				.findViewById(R.id.question);
		viewHolder.number = (TextView) convertView
				.findViewById(R.id.number);
		viewHolder.radio  = (RadioGroup)convertView.findViewById(R.id.myRadioGroup);
		viewHolder.surveyq.setText(data.get(position).getQuestion());
		int pos1=pos+position;
		viewHolder.number.setText("Q"+String.valueOf(pos1) +". ");
		// A recycled row first shows this question's stored answer, or none, with no listener set,
		// so that neither the check it carries nor this one is written again.
		viewHolder.radio.setOnCheckedChangeListener(null);
		viewHolder.radio.clearCheck();
		// Answers are matched by question id with equals. Any value other than "Yes" checks the No
		// button.
		for (QuestAnsModel answer : globe.QuestAns) {
			if (answer.getQues_id().equals(data.get(position).getQues_id())) {
				viewHolder.radio.check(answer.getAnswer().equals("Yes") ? R.id.yes : R.id.no);
			}
		}
		// A new listener is set on each bind and captures this bind's position. A recycled row
		// therefore writes answers for the question it currently shows.
		viewHolder.radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Boolean chk=false;
				int ind=-1;
			// No break, so if duplicates exist the last match is the one replaced. Ids are
			// compared with ==, which holds as both sides are the same String from the question.
			for (int i = 0; i < globe.QuestAns.size(); i++) {
				if(globe.QuestAns.get(i).getQues_id()==data.get(position).getQues_id())
				{
					chk=true;
					ind=i;
				}
			}
			// Only the two button ids change the list. Any other id leaves globe.QuestAns as it
			// was.
			switch (checkedId) {
			case R.id.yes:
				if(chk)
				{
					globe.QuestAns.set(ind,new QuestAnsModel(data.get(position).getQues_id(),"Yes"));


				}
				else
				{
					globe.QuestAns.add(new QuestAnsModel(data.get(position).getQues_id(),"Yes"));
				}

				break;

				
			case R.id.no:
				if(chk)
				{
					globe.QuestAns.set(ind,new QuestAnsModel(data.get(position).getQues_id(),"No"));


				}
				else
				{
					globe.QuestAns.add(new QuestAnsModel(data.get(position).getQues_id(),"No"));
				}

				break;
				}
			}
		});




		return convertView;
	}


}
