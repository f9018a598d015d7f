/*
 * Holds app-wide mutable state in static fields: session and user values, service endpoints,
 * survey answers, and pending and referred status lists. Adapters and screens read and write these
 * directly, and nothing synchronizes access to them. Static helpers format the current time and
 * show alert dialogs and toasts. Others switch mobile data on and read its state through
 * reflection on ConnectivityManager. Another splits a delimited service response into a table of
 * strings.
 */
package work121.com.surveyapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import work121.com.surveyapp.Model.QuestAnsModel;
import work121.com.surveyapp.Model.ReferredStatusModel;
import work121.com.surveyapp.Model.TabModel;

public class globe  extends Application {
    public static boolean isDataOn=false;

    static Context	GlobelContext			= null;
    public static String state_id="";
    public static String assembly_id="";
    public static double longitude;
	public static String SurveyDataID,StartDate,EndDate,mobile,username,projectName;
	public static String gender="";
	public static String status="";
	public static String referredmobileno="";
	public static String NoofQuestions;
    /**
     * Sizes the selection array in PendingListAdapter, so it must be set before that adapter is
     * built.
     */
    public static int pendingdatasize;


    public static String GCMID;
	public static String gcmId="0";
	public static String curr_userid;

	public static String shapeType,shapeCenter,surveyId,multiGeolocation,assetType,licenceId;
	public static String serverPath = "";
	public static ArrayList<String> org = new ArrayList<String>();
	
    public static String NAMESPACE = "http://survey.example/";
    public static String URLSurvey="http://survey.example/webservice/surveyService.asmx";
    public static String URLlogin="http://survey.example/webservice/TrackingService.asmx";
    public static String URLContact = "http://survey.example/webservice/MobileWebservices.asmx";
	public static String geolocation="";
	public static ArrayList<String> latlongList = new ArrayList<String>();
    /**
     * Shared by every call to alert. The OK handler hides whichever dialog was created last.
     */
    static Dialog alertDialog;
    public static String syncstatus="No";
    public static String syncStatus="";
    public static String lat="";
    public static String long1="";
	static String intToStr(int i)
	{
		return Integer.toString(i);
	}
	/**
	 * Day, month, year and hour are unpadded, while minute and second are padded to two digits.
	 * For example, hour 9, minute 7 and second 3 give "9:07:03".
	 */
	public static String date()
	{
		Calendar c=Calendar.getInstance();
		String yy=intToStr(c.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based
		String mm=intToStr(c.get(Calendar.MONTH) + 1);
		String dd=intToStr(c.get(Calendar.DATE));
		String hr=intToStr(c.get(Calendar.HOUR_OF_DAY));
		String min;
		int m=c.get(Calendar.MINUTE);
		if(m<10)
		{
			min="0"+intToStr(m);
		}
		else
		{
			min=intToStr(m);
		}
		String sec;
		int s=c.get(Calendar.SECOND);
		if(s<10)
		{
			sec="0"+intToStr(s);
		}
		else
		{
			sec=intToStr(s);
		}
		return dd+"/"+mm+"/"+yy+" "+hr+":"+min+":"+sec;
	}
	/**
	 * Locale.US keeps the digits ASCII whatever the device locale. Every field is zero-padded and
	 * the hour uses the 24-hour clock.
	 */
	public static String getCurrentDateTime(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		return sdf.format(new Date());
	}

	/**
	 * ListAdapter keeps one entry per question id here, replacing an existing entry or appending a
	 * new one.
	 */
	public static ArrayList<QuestAnsModel> QuestAns = new ArrayList<QuestAnsModel>();
	/**
	 * Reads the hidden "mService" field from the connectivity manager and invokes its
	 * setMobileDataEnabled by reflection. Each listed reflective failure is printed and swallowed,
	 * so when those members are absent the call simply has no effect.
	 */
	public static  void 	setMobileDataEnabled(Context context, boolean enabled) {

	        try {
	            ConnectivityManager	conman	= (ConnectivityManager) context
	                    .getSystemService(Context.CONNECTIVITY_SERVICE);
	            Class			conmanClass	= Class.forName(conman.getClass()
	                    .getName());
	            Field iConnectivityManagerField = conmanClass
	                    .getDeclaredField("mService");
	            iConnectivityManagerField.setAccessible(true);
	            Object iConnectivityManager = iConnectivityManagerField
	                    .get(conman);
	            Class	iConnectivityManagerClass = Class.forName(iConnectivityManager
	                    .getClass().getName());
	            Method setMobileDataEnabledMethod = iConnectivityManagerClass
	                    .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
	            setMobileDataEnabledMethod.setAccessible(true);
	            setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
	        } catch (ClassNotFoundException e) {
	            e.printStackTrace();
	        } catch (NoSuchFieldException e) {
	            e.printStackTrace();
	        } catch (IllegalAccessException e) {
	            e.printStackTrace();
	        } catch (IllegalArgumentException e) {
	            e.printStackTrace();
	        } catch (NoSuchMethodException e) {
	            e.printStackTrace();
	        } catch (InvocationTargetException e) {
	            e.printStackTrace();
	        }

	}


	 public static void alert(String message,Context con) 
     {
         AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(con);

         // set title
         alertDialogBuilder.setTitle("Field Survey");

         // set dialog message
         alertDialogBuilder
         .setMessage(message)
         .setCancelable(false)
         .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog,int id) {
             	
             	// The dialog is hidden, not dismissed, and the handler reads the static field
             	// rather than its own dialog argument.
             	alertDialog.hide();

             }
           });

          alertDialog = alertDialogBuilder.create();

         // show it
         alertDialog.show(); 
         
     }
	 public static void showToast(String message,Context con)
	 {
		 Toast	toast = Toast.makeText(con, message,
					Toast.LENGTH_LONG);
			toast.show();
	 }

    // Splits the response into records and reads each "field=value;" pair; the last parameter is not used
    public static String[][] parseSoap(String xmlString, String[] bunch,
                                       String splitString, String splitString1) {
        // split treats the separator as a regular expression. Text before the first separator is
        // skipped, so the table has one fewer row than there are pieces. For "x#a=1;b=2;#a=3;b=4;"
        // split on "#" with fields {"a","b"}, the rows are {"1","2"} and {"3","4"}. Input with no
        // separator yields zero rows.
        String[] temp = xmlString.split(splitString);
        String[][] recordCollection = new String[temp.length - 1][bunch.length];

        String tempStr;
        String strValue;
        String tag;
        for (int j = 1; j < temp.length; j++) {
            tempStr = temp[j];
            for (int i = 0; i < bunch.length; i++) {
                tag = bunch[i] + "=";
                // The value runs from just after "name=" to the first ";" that follows it. Every
                // field must appear with a trailing ";" in every record, or the substring bounds
                // are wrong and the call can throw.
                strValue = (tempStr.substring(tempStr.indexOf(tag)
                        + tag.length(), tempStr.indexOf(";",
                        tempStr.indexOf(tag))));
                recordCollection[j - 1][i] = strValue;

            }
        }
        return recordCollection;
    }

	/**
	 * Inflates the custom toast layout, puts the message into its text view and shows it centred
	 * on screen for the long duration.
	 */
	@SuppressLint("InflateParams")
	public static void 	showCustomAlert(Context	mContext,String msg,LayoutInflater inflater)
	{
		View	layout		= inflater.inflate(R.layout.toast,
				null);
		Toast	mToast			= new Toast(mContext);
		
		TextView tv=(TextView)layout.findViewById(R.id.tvToast);
		tv.setText(msg);
		mToast.setView(layout);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.show();
	
	}

    /**
     * Calls the hidden getMobileDataEnabled method by reflection. Any failure returns false, so
     * false also means "could not tell".
     */
    public static boolean isDataEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Method method;
        boolean isEnabled = false;
        try {
            Class<?> classs = Class.forName( cm.getClass().getName() );
            method = classs.getDeclaredMethod( "getMobileDataEnabled" );
            method.setAccessible( true );
            isEnabled = (Boolean) method.invoke( cm );
        } catch (Exception ex) {

        }
        return isEnabled;

    }
    /**
     * Replaced with PendingListAdapter's backing list on every bind of that adapter.
     */
    public static ArrayList<TabModel> pendstatus = new ArrayList<TabModel>();

    public static ArrayList<ReferredStatusModel> refstatus = new ArrayList<ReferredStatusModel>();
    public static String networkMsg = "Network not available !";

}
