package work121.com.surveyapp;

import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Views of one question or report row.
 */
public class ViewHolder {
    /**
     * These fields are null until an adapter assigns the row's views.
     */
    public TextView surveyq, number;
    public RadioGroup radio;
}
