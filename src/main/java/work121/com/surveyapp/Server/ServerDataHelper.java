/*
 * Wraps calls to remote SOAP web-service operations with ksoap2. Each public request method names
 * one operation and builds a SoapObject under globe.NAMESPACE. It adds string parameters from its
 * arguments, from fixed values and from static fields of globe, then posts them in a SOAP 1.1
 * envelope over HttpTransportSE to globe.URLlogin, globe.URLSurvey or globe.URLContact. The reply
 * comes back as the text of envelope.getResponse(), and most methods return null when anything in
 * the exchange throws. The calls block the calling thread, and the globe fields a method reads,
 * such as licenceId, state_id and mobile, must be set before it runs; parseSoap turns a returned
 * string into a table of field values.
 */
package work121.com.surveyapp.Server;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

import work121.com.surveyapp.globe;

public class ServerDataHelper {
    Date d;

    public static PropertyInfo parameter = new PropertyInfo();
    public static String NAMESPACE = "";
    public static String URL = "";
    public static String METHODNAME = "";
    public static String SOAP_ACTION = "";
    /**
     * Created once when the class loads, from NAMESPACE and METHODNAME as they are at that moment,
     * both empty; assigning those fields later does not change this object. The request methods
     * below each build their own local SoapObject instead.
     */
    public static SoapObject request = new SoapObject(NAMESPACE, METHODNAME);
    public static String PARSE_EXPR;
    public static String[] PARSE_FIELD;
    String[][] result = null;
    Context mcontext;

    /**
     * The Context is kept only for the failure toast in registerUser.
     */
    public ServerDataHelper(Context mcontext) {
        this.mcontext = mcontext;

        // On releases after Gingerbread, StrictMode rejects network access on the main thread. The
        // constructing thread's policy is therefore replaced with one that permits all operations.
        // The change applies only to the thread that runs this constructor, not to whichever
        // thread later calls the request methods.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }


    // Splits the response into records by expr and reads each field's value between "field=" and the next ';'.
    public String[][] parseSoap(String soap, String[] fields, String expr, String finalchr) {
        // expr is a regular expression, not plain text, so characters such as '|' or '{' must be
        // escaped. Example: soap "head|id=5;name=A;|id=6;name=B;" with expr "\\|" splits into
        // "head", "id=5;name=A;" and "id=6;name=B;".
        String[] temp = soap.split(expr);

        // There is one row per piece after the first, because the text before the first match is
        // skipped; the example gives 3 - 1 = 2 rows. When expr never matches, or soap is empty,
        // split yields one piece and the result has zero rows. A null soap or fields throws here,
        // outside the try.
        String recordCollection[][] = new String[temp.length - 1][fields.length];

        for (int j = 1; j < temp.length; j++) {

            String tempStr = temp[j];
            // Columns follow the order of fields, so column i of every row holds the value of
            // fields[i].
            for (int i = 0; i < fields.length; i++) {
                String tag = fields[i] + "=";
                String strValue = null;

                // A value runs from just after "field=" up to the next ';' after the tag. When the
                // record has no such tag, or substring throws, the cell keeps its null.
                try {
                    // The tag is found by plain substring search and the first occurrence wins, so
                    // "id=" also matches inside "userid=7;". For the row "id=5;name=A;" and field
                    // "name", the tag sits at index 5, the value starts at 10 and ends at the ';'
                    // at 11, giving "A".
                    if (tempStr.indexOf(tag) >= 0) {
                        // If no ';' follows the tag, indexOf returns -1 and substring throws
                        // StringIndexOutOfBoundsException, which the catch below absorbs.
                        strValue = tempStr.substring(tempStr.indexOf(tag) + tag.length(), tempStr.indexOf(";", tempStr.indexOf(tag)));
                    }

                } catch (Exception e) {
                    Log.d("Error in Parsing:", "Parsing Error");
                }
                // The row index is j - 1 because temp[0], the skipped leading piece, has no row.
                recordCollection[j - 1][i] = strValue;

            }

        }
        return recordCollection;

    }

    /**
     * Asks GetStateData with no parameters. This is the only request here that passes an explicit
     * transport timeout.
     */
    public String getStates() {
        String METHOD_NAME = "GetStateData";
        // The SOAPAction value is the namespace string with the operation name appended directly,
        // so namespace N gives N + "GetStateData". This local shadows the static SOAP_ACTION
        // field.
        String SOAP_ACTION = globe.NAMESPACE + METHOD_NAME;
        SoapObject Request = new SoapObject(globe.NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet mode makes ksoap2 write the request body in the form .NET-style services read;
        // every request in this class sets it.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
        // 18000 is the timeout in milliseconds, 18 seconds, given to the transport; the other
        // methods use the transport's default.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(globe.URLlogin, 18000);

        String s_response = null;
        try {
            // call blocks until the reply arrives or the exchange fails, so the caller's thread
            // waits for the whole round trip.
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Object response = envelope.getResponse();
            // toString gives the text of whatever getResponse returns. A null response makes this
            // line throw, and the catch then leaves null exactly as for a network failure.
            s_response = response.toString();
            Log.d("State", "State : " + s_response);
        } catch (Exception e) {
            // Every exception lands here, not only network ones, yet the log text always reports
            // the network.
            Log.d("State Data", "State Data : Network not available.");
        }
        return s_response;
    }


    /**
     * Sends the login request and returns the service's reply text, or null on any failure.
     * Parameters go out in a fixed order: the fixed associate id and password, then the caller's
     * user id and password, then globe.licenceId and an empty geolocation.
     */
    public String authenticateUser(String userid, String pass) {
        String METHOD_NAME = "Login";
        String SOAP_ACTION = globe.NAMESPACE + METHOD_NAME;
        SoapObject Request = new SoapObject(globe.NAMESPACE, METHOD_NAME);
        PropertyInfo associateid = new PropertyInfo();
        // Fixed associate credentials for the login operation, sent ahead of the user's own.
        associateid.setName("associateID");
        associateid.setValue("YOUR_LOGIN_ASSOCIATE_ID");
        associateid.setType(String.class);
        Request.addProperty(associateid);

        PropertyInfo associatepwd = new PropertyInfo();
        associatepwd.setName("associatepwd");
        associatepwd.setValue("YOUR_LOGIN_ASSOCIATE_PASSWORD");
        associatepwd.setType(String.class);
        Request.addProperty(associatepwd);


        PropertyInfo userID = new PropertyInfo();
        userID.setName("userId");
        userID.setValue(userid);
        userID.setType(String.class);
        Request.addProperty(userID);


        PropertyInfo password = new PropertyInfo();
        password.setName("pwd");
        password.setValue(pass);
        password.setType(String.class);
        Request.addProperty(password);


        // globe.licenceId is read at call time, so it must already be set before login.
        PropertyInfo licenceId = new PropertyInfo();
        licenceId.setName("licenceId");
        licenceId.setValue(globe.licenceId);
        licenceId.setType(String.class);
        Request.addProperty(licenceId);

        PropertyInfo geolocation = new PropertyInfo();
        geolocation.setName("geolocation");
        geolocation.setValue("");
        geolocation.setType(String.class);
        Request.addProperty(geolocation);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        // No timeout argument is given here, so the transport default applies.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(globe.URLlogin);
        String s_response = null;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Object response = envelope.getResponse();
            s_response = response.toString();
            Log.d("AuthenticateMe : ", "AuthenticateMe  : " + s_response);
        } catch (Exception e) {
            Log.d("AuthenticateMe ", "AuthenticateMe : Network not available.");
        }

        return s_response;
    }


    /**
     * Registers the user from values already stored in globe (GCMID, mobile, username, state_id,
     * referredmobileno), plus fixed designation and licence-for strings and an empty selfie path.
     * It takes no arguments, so those fields must be filled first.
     */
    public String registerUser() {
        String METHOD_NAME = "RegisterNewUserV1";
        String SOAP_ACTION = globe.NAMESPACE + METHOD_NAME;
        SoapObject Request = new SoapObject(globe.NAMESPACE, METHOD_NAME);
        PropertyInfo designationid = new PropertyInfo();
        designationid.setName("designationid");
        // This is the same fixed designation id that getlicenceId, checkApproval, sendApproval,
        // getApprovalList and getQuestionList send.
        designationid.setValue("NA-IN-NA-D-AAPPL-BAA");
        designationid.setType(String.class);
        Request.addProperty(designationid);

        PropertyInfo licenceId = new PropertyInfo();
        licenceId.setName("licenceId");
        licenceId.setValue(globe.licenceId);
        licenceId.setType(String.class);
        Request.addProperty(licenceId);

        PropertyInfo gcmid = new PropertyInfo();
        gcmid.setName("gcmid");
        gcmid.setValue(globe.GCMID);
        gcmid.setType(String.class);
        Request.addProperty(gcmid);

        PropertyInfo mobile = new PropertyInfo();
        mobile.setName("mobile");
        mobile.setValue(globe.mobile);
        mobile.setType(String.class);
        Request.addProperty(mobile);

        PropertyInfo selfiePath = new PropertyInfo();
        selfiePath.setName("selfiePath");
        selfiePath.setValue("");
        selfiePath.setType(String.class);
        Request.addProperty(selfiePath);

        PropertyInfo name = new PropertyInfo();
        name.setName("name");
        name.setValue(globe.username);
        name.setType(String.class);
        Request.addProperty(name);


        PropertyInfo licenceFor = new PropertyInfo();
        licenceFor.setName("licenceFor");
        licenceFor.setValue("AAPSurvey");
        licenceFor.setType(String.class);
        Request.addProperty(licenceFor);

        PropertyInfo stateid = new PropertyInfo();
        stateid.setName("stateid");
        stateid.setValue(globe.state_id);
        stateid.setType(String.class);
        Request.addProperty(stateid);

        PropertyInfo ReferredBy = new PropertyInfo();
        ReferredBy.setName("ReferredBy");
        // globe.referredmobileno goes out under the parameter name ReferredBy.
        ReferredBy.setValue(globe.referredmobileno);
        ReferredBy.setType(String.class);
        Request.addProperty(ReferredBy);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(globe.URLlogin);
        String s_response = null;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Object response = envelope.getResponse();
            s_response = response.toString();
        } catch (Exception e) {
            // This is the only failure path in the class that reaches the user. Toast.makeText
            // needs a thread with a Looper, so on a worker thread without one the toast call
            // itself throws. That exception then leaves this method instead of null being
            // returned.
            Toast.makeText(mcontext, "Network not available.", Toast.LENGTH_LONG).show();
        }

        return s_response;
    }


    /**
     * Unlike the other requests, a failure here returns an empty id instead of null.
     */
    public String getlicenceId() {

        // Requests a licence id for the fixed designation and licence-for pair. It reads no globe
        // fields, so it can run before globe.licenceId is known.
        String METHOD_NAME = "getlicenceId";
        String SOAP_ACTION = globe.NAMESPACE + METHOD_NAME;
        SoapObject Request = new SoapObject(globe.NAMESPACE, METHOD_NAME);

        PropertyInfo designationid = new PropertyInfo();
        designationid.setName("designationid");
        designationid.setValue("NA-IN-NA-D-AAPPL-BAA");
        designationid.setType(String.class);
        Request.addProperty(designationid);

        PropertyInfo licenceFor = new PropertyInfo();
        licenceFor.setName("licenceFor");
        licenceFor.setValue("AAPSurvey");
        licenceFor.setType(String.class);
        Request.addProperty(licenceFor);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(globe.URLlogin);
        String s_response = null;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Object response = envelope.getResponse();
            s_response = response.toString();
            Log.d("Licence Id", "Licence Id : " + s_response);
        } catch (Exception e) {
            Log.d("Licence Id", "Licence Id : Network not available.");
            // No id: the caller keeps none, and its next registration attempt asks again.
            s_response = "";
        }

        return s_response;
    }


    /**
     * Unlike getVillageData, the state id here comes from the argument, not from globe.state_id.
     */
    public String getAssembly(String stateid1) {
        String METHOD_NAME = "GetAssemblyData";
        String SOAP_ACTION = globe.NAMESPACE + METHOD_NAME;
        SoapObject Request = new SoapObject(globe.NAMESPACE, METHOD_NAME);
        PropertyInfo stateid = new PropertyInfo();
        stateid.setName("stateid");
        stateid.setValue(stateid1);
        stateid.setType(String.class);
        Request.addProperty(stateid);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(globe.URLlogin);
        String s_response = null;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Object response = envelope.getResponse();
            s_response = response.toString();
            Log.d("Assembly", "Assembly : " + s_response);
        } catch (Exception e) {
            Log.d("Assembly Data", "Assembly Data : Network not available.");
        }

        return s_response;
    }

    /**
     * Fetches a page of contacts from globe.URLContact; pagesize goes out as a string, so the
     * caller formats the number. This request and sendContactData are the only two that add a SOAP
     * header.
     */
    public String getContactList(String pagesize) {

        String METHOD_NAME = "GetContactForDialing";
        String SOAP_ACTION = globe.NAMESPACE + METHOD_NAME;
        SoapObject Request = new SoapObject(globe.NAMESPACE, METHOD_NAME);

        PropertyInfo associateID = new PropertyInfo();
        associateID.setName("associateID");
        associateID.setValue("YOUR_CONTACT_ASSOCIATE_ID");
        associateID.setType(String.class);
        Request.addProperty(associateID);

        PropertyInfo associatepwd = new PropertyInfo();
        associatepwd.setName("associatepwd");
        associatepwd.setValue("YOUR_CONTACT_ASSOCIATE_PASSWORD");
        associatepwd.setType(String.class);
        Request.addProperty(associatepwd);

        PropertyInfo licenseId = new PropertyInfo();
        // Spelled licenseId for this endpoint, while the globe.URLlogin operations use licenceId;
        // the name is sent exactly as written.
        licenseId.setName("licenseId");
        licenseId.setValue(globe.licenceId);
        licenseId.setType(String.class);
        Request.addProperty(licenseId);

        PropertyInfo geolocation = new PropertyInfo();
        geolocation.setName("geolocation");
        geolocation.setValue("");
        geolocation.setType(String.class);
        Request.addProperty(geolocation);

        // countryId, like geolocation above, goes out as an empty string.
        PropertyInfo countryId = new PropertyInfo();
        countryId.setName("countryId");
        countryId.setValue("");
        countryId.setType(String.class);
        Request.addProperty(countryId);


        PropertyInfo stateId = new PropertyInfo();
        stateId.setName("stateId");
        stateId.setValue(globe.state_id);
        stateId.setType(String.class);
        Request.addProperty(stateId);


        PropertyInfo pagesize1 = new PropertyInfo();
        pagesize1.setName("pagesize");
        pagesize1.setValue(pagesize);
        pagesize1.setType(String.class);
        Request.addProperty(pagesize1);

        // SOAP header carrying the service credentials
        Element[] header = new Element[1];
        // The header element UserCredentials holds two child elements, userName and password, each
        // with fixed text, all in globe.NAMESPACE.
        header[0] = new Element().createElement(globe.NAMESPACE, "UserCredentials");
        Element user = new Element().createElement(globe.NAMESPACE, "userName");
        user.addChild(Node.TEXT, "QDUU6uPQeAni3jmYRzr+BzLJ1F47BIKvEsxvvw/h4Ts=");
        header[0].addChild(Node.ELEMENT, user);
        Element pass = new Element().createElement(globe.NAMESPACE, "password");
        pass.addChild(Node.TEXT, "qU6iPa9nseSeB8um21Nx9xokv4KHUzfMrlSug0Tp1p0=");
        header[0].addChild(Node.ELEMENT, pass);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        // headerOut must be set before the call; ksoap2 writes these elements into the envelope's
        // Header section.
        envelope.headerOut = header;

        envelope.setOutputSoapObject(Request);
        // Contact operations use their own endpoint, globe.URLContact, rather than the login URL.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(globe.URLContact);
        String s_response = null;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Object response = envelope.getResponse();
            s_response = response.toString();
            Log.d("Contact List", "Contact List : " + s_response);
        } catch (Exception e) {
            Log.d("Contact List", "Contact List : Network not available.");
        }

        return s_response;
    }


    /**
     * Asks for the approval status of the given mobile, with status sent as ApprovalFor. Unlike
     * sendApproval, gcmid here carries globe.GCMID.
     */
    public String checkApproval(String mob, String status) {

        String METHOD_NAME = "CheckApproval";
        String SOAP_ACTION = globe.NAMESPACE + METHOD_NAME;
        SoapObject Request = new SoapObject(globe.NAMESPACE, METHOD_NAME);

        PropertyInfo designationid = new PropertyInfo();
        designationid.setName("designationid");
        designationid.setValue("NA-IN-NA-D-AAPPL-BAA");
        designationid.setType(String.class);
        Request.addProperty(designationid);

        PropertyInfo licenceId = new PropertyInfo();
        licenceId.setName("licenceId");
        licenceId.setValue(globe.licenceId);
        licenceId.setType(String.class);
        Request.addProperty(licenceId);

        PropertyInfo gcmid = new PropertyInfo();
        gcmid.setName("gcmid");
        gcmid.setValue(globe.GCMID);
        gcmid.setType(String.class);
        Request.addProperty(gcmid);

        PropertyInfo mobile = new PropertyInfo();
        mobile.setName("mobile");
        mobile.setValue(mob);
        mobile.setType(String.class);
        Request.addProperty(mobile);

        PropertyInfo approvalFor = new PropertyInfo();
        approvalFor.setName("ApprovalFor");
        approvalFor.setValue(status);
        approvalFor.setType(String.class);
        Request.addProperty(approvalFor);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(globe.URLlogin);
        String s_response = null;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Object response = envelope.getResponse();
            s_response = response.toString();
            Log.d("Status", "Status: " + s_response);
        } catch (Exception e) {
            Log.d("Status", "Status : Network not available.");
        }

        return s_response;
    }


    /**
     * Updates the approval and refer status for mob, with appstatus sent as ApprovalStatus and
     * refstatus as ReferStatus.
     */
    public String sendApproval(String mob, String appstatus, String refstatus) {

        String METHOD_NAME = "UpdateApprovalReferStatus";
        String SOAP_ACTION = globe.NAMESPACE + METHOD_NAME;
        SoapObject Request = new SoapObject(globe.NAMESPACE, METHOD_NAME);
        PropertyInfo designationid = new PropertyInfo();
        designationid.setName("designationid");
        designationid.setValue("NA-IN-NA-D-AAPPL-BAA");
        designationid.setType(String.class);
        Request.addProperty(designationid);

        PropertyInfo licenceId = new PropertyInfo();
        licenceId.setName("licenceId");
        licenceId.setValue(globe.licenceId);
        licenceId.setType(String.class);
        Request.addProperty(licenceId);

        PropertyInfo gcmid = new PropertyInfo();
        gcmid.setName("gcmid");
        // gcmid is sent empty here and in getApprovalList.
        gcmid.setValue("");
        gcmid.setType(String.class);
        Request.addProperty(gcmid);

        PropertyInfo mobile = new PropertyInfo();
        mobile.setName("mobile");
        mobile.setValue(mob);
        mobile.setType(String.class);
        Request.addProperty(mobile);

        PropertyInfo approvalStatus = new PropertyInfo();
        approvalStatus.setName("ApprovalStatus");
        approvalStatus.setValue(appstatus);
        approvalStatus.setType(String.class);
        Request.addProperty(approvalStatus);

        PropertyInfo referStatus = new PropertyInfo();
        referStatus.setName("ReferStatus");
        referStatus.setValue(refstatus);
        referStatus.setType(String.class);
        Request.addProperty(referStatus);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(globe.URLlogin);
        String s_response = null;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Object response = envelope.getResponse();
            s_response = response.toString();
            Log.d("Status", "Status: " + appstatus + " " + s_response);
        } catch (Exception e) {
            Log.d("Status", "Status : Network not available.");
        }

        return s_response;
    }


    /**
     * Lists approvals for the current user. The mobile comes from globe.mobile, status is sent as
     * ApprovalFor and appstatus as ApprovalStatus.
     */
    public String getApprovalList(String status, String appstatus) {

        String METHOD_NAME = "GetApprovalList";
        String SOAP_ACTION = globe.NAMESPACE + METHOD_NAME;
        SoapObject Request = new SoapObject(globe.NAMESPACE, METHOD_NAME);
        PropertyInfo designationid = new PropertyInfo();
        designationid.setName("designationid");
        designationid.setValue("NA-IN-NA-D-AAPPL-BAA");
        designationid.setType(String.class);
        Request.addProperty(designationid);

        PropertyInfo licenceId = new PropertyInfo();
        licenceId.setName("licenceId");
        licenceId.setValue(globe.licenceId);
        licenceId.setType(String.class);
        Request.addProperty(licenceId);

        PropertyInfo gcmid = new PropertyInfo();
        gcmid.setName("gcmid");
        gcmid.setValue("");
        gcmid.setType(String.class);
        Request.addProperty(gcmid);

        PropertyInfo mobile = new PropertyInfo();
        mobile.setName("mobile");
        mobile.setValue(globe.mobile);
        mobile.setType(String.class);
        Request.addProperty(mobile);

        PropertyInfo ApprovalFor = new PropertyInfo();
        ApprovalFor.setName("ApprovalFor");
        ApprovalFor.setValue(status);
        ApprovalFor.setType(String.class);
        Request.addProperty(ApprovalFor);

        PropertyInfo ApprovalStatus = new PropertyInfo();
        ApprovalStatus.setName("ApprovalStatus");
        ApprovalStatus.setValue(appstatus);
        ApprovalStatus.setType(String.class);
        Request.addProperty(ApprovalStatus);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(globe.URLlogin);
        String s_response = null;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Object response = envelope.getResponse();
            s_response = response.toString();
            Log.d("Status", "Status: " + s_response);
        } catch (Exception e) {
            Log.d("Status", "Status : Network not available.");
        }
        return s_response;
    }

    /**
     * Fetches the survey questions for globe.state_id from globe.URLSurvey.
     */
    public String getQuestionList() {

        String METHOD_NAME = "GetSurveyQuestionStateList";
        String SOAP_ACTION = globe.NAMESPACE + METHOD_NAME;
        SoapObject Request = new SoapObject(globe.NAMESPACE, METHOD_NAME);

        PropertyInfo stateid = new PropertyInfo();
        stateid.setName("stateid");
        stateid.setValue(globe.state_id);
        stateid.setType(String.class);
        Request.addProperty(stateid);

        PropertyInfo designationid = new PropertyInfo();
        designationid.setName("designationid");
        designationid.setValue("NA-IN-NA-D-AAPPL-BAA");
        designationid.setType(String.class);
        Request.addProperty(designationid);

        PropertyInfo surveyId = new PropertyInfo();
        surveyId.setName("surveyId");
        // The survey id is fixed at "1", the same id that sendUserData posts answers under.
        surveyId.setValue("1");
        surveyId.setType(String.class);
        Request.addProperty(surveyId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(globe.URLSurvey);
        String s_response = null;
        try {
            // http.keepAlive is a process-wide system property, so from this call onward no
            // HttpURLConnection in the app reuses connections, not just this one. It is set before
            // call so that it already applies to this request.
            System.setProperty("http.keepAlive", "false");
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Object response = envelope.getResponse();
            s_response = response.toString();

            Log.d("Question", "Question : " + s_response);
        } catch (Exception e) {
            // This is the only method that also prints the stack trace before logging.
            e.printStackTrace();
            Log.d("Question Data", "Question Data : Network not available.");
        }

        return s_response;
    }


    /**
     * Sends globe.state_id with an empty "acid".
     */
    public String getVillageData() {
        // Like the state and assembly lookups, this goes to globe.URLlogin.
        String METHOD_NAME = "GetVillageData";
        String SOAP_ACTION = globe.NAMESPACE + METHOD_NAME;
        SoapObject Request = new SoapObject(globe.NAMESPACE, METHOD_NAME);

        PropertyInfo state_id = new PropertyInfo();
        state_id.setName("stateid");
        state_id.setValue(globe.state_id);
        state_id.setType(String.class);
        Request.addProperty(state_id);


        PropertyInfo acid = new PropertyInfo();
        acid.setName("acid");
        acid.setValue("");
        acid.setType(String.class);
        Request.addProperty(acid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(globe.URLlogin);
        String s_response = null;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Object response = envelope.getResponse();
            s_response = response.toString();
            Log.d("Village", "Village : " + s_response);
        } catch (Exception e) {
            Log.d("Village Data", "Village Data : Network not available.");

        }

        return s_response;
    }


    /**
     * Posts one survey's answers as a JSON string to globe.URLSurvey and returns the reply text,
     * which is logged as a user data id.
     */
    public String sendUserData(String userjson1) {

        String METHOD_NAME = "setSurveyUserDataJson";
        String SOAP_ACTION = globe.NAMESPACE + METHOD_NAME;
        SoapObject Request = new SoapObject(globe.NAMESPACE, METHOD_NAME);

        PropertyInfo designationid = new PropertyInfo();
        designationid.setName("designationid");
        // Here the designationid slot carries globe.mobile, not the fixed designation id the other
        // requests send.
        designationid.setValue(globe.mobile);
        designationid.setType(String.class);
        Request.addProperty(designationid);

        PropertyInfo licenceId = new PropertyInfo();
        licenceId.setName("licenceId");
        licenceId.setValue(globe.licenceId);
        licenceId.setType(String.class);
        Request.addProperty(licenceId);

        PropertyInfo licenceFor = new PropertyInfo();
        licenceFor.setName("licenceFor");
        licenceFor.setValue("AAPSurvey");
        licenceFor.setType(String.class);
        Request.addProperty(licenceFor);

        PropertyInfo state_id = new PropertyInfo();
        // This operation names the state parameter state_id, with an underscore, unlike the
        // stateid used elsewhere.
        state_id.setName("state_id");
        state_id.setValue(globe.state_id);
        state_id.setType(String.class);
        Request.addProperty(state_id);

        PropertyInfo surveyId = new PropertyInfo();
        surveyId.setName("surveyId");
        surveyId.setValue("1");
        surveyId.setType(String.class);
        Request.addProperty(surveyId);


        PropertyInfo surveyjson = new PropertyInfo();
        surveyjson.setName("surveyjson");
        // The JSON goes in as one string property. The envelope serializer escapes it as XML text,
        // so the caller passes it unescaped.
        surveyjson.setValue(userjson1);
        surveyjson.setType(String.class);
        Request.addProperty(surveyjson);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(globe.URLSurvey);
        String s_response = null;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Object response = envelope.getResponse();
            s_response = response.toString();
            Log.d("User", "UserDataID : " + s_response);
        } catch (Exception e) {
            Log.d("User Data", "User Data : Network not available.");
        }

        return s_response;
    }

    /**
     * Reports the outcome of one call, with callnumber1 sent as CallNumber and callStatus1 as
     * CallStatus. It also sends the fixed associate credentials, the licence id and the same
     * UserCredentials header as getContactList.
     */
    public String sendContactData(String callnumber1, String callStatus1) {
        String METHOD_NAME = "SetCallingStatus";
        String SOAP_ACTION = globe.NAMESPACE + METHOD_NAME;
        SoapObject Request = new SoapObject(globe.NAMESPACE, METHOD_NAME);


        PropertyInfo associateid = new PropertyInfo();
        associateid.setName("associateID");
        associateid.setValue("YOUR_CONTACT_ASSOCIATE_ID");
        associateid.setType(String.class);
        Request.addProperty(associateid);

        PropertyInfo associatepwd = new PropertyInfo();
        associatepwd.setName("associatepwd");
        associatepwd.setValue("YOUR_CONTACT_ASSOCIATE_PASSWORD");
        associatepwd.setType(String.class);
        Request.addProperty(associatepwd);

        PropertyInfo licenceId = new PropertyInfo();
        // Named licenseId, matching getContactList on the same endpoint.
        licenceId.setName("licenseId");
        licenceId.setValue(globe.licenceId);
        licenceId.setType(String.class);
        Request.addProperty(licenceId);

        PropertyInfo callnumber = new PropertyInfo();
        callnumber.setName("CallNumber");
        callnumber.setValue(callnumber1);
        callnumber.setType(String.class);
        Request.addProperty(callnumber);

        PropertyInfo callingstatus = new PropertyInfo();
        callingstatus.setName("CallStatus");
        callingstatus.setValue(callStatus1);
        callingstatus.setType(String.class);
        Request.addProperty(callingstatus);


        Element[] header = new Element[1];
        // The header is built afresh for each call with the same structure and values as in
        // getContactList, so a change to one must be repeated in the other.
        header[0] = new Element().createElement(globe.NAMESPACE, "UserCredentials");
        Element user = new Element().createElement(globe.NAMESPACE, "userName");
        user.addChild(Node.TEXT, "QDUU6uPQeAni3jmYRzr+BzLJ1F47BIKvEsxvvw/h4Ts=");
        header[0].addChild(Node.ELEMENT, user);
        Element pass = new Element().createElement(globe.NAMESPACE, "password");
        pass.addChild(Node.TEXT, "qU6iPa9nseSeB8um21Nx9xokv4KHUzfMrlSug0Tp1p0=");
        header[0].addChild(Node.ELEMENT, pass);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = header;

        envelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(globe.URLContact);
        String s_response = null;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Object response = envelope.getResponse();
            s_response = response.toString();
            Log.d("Contact", "Contact : " + s_response);
        } catch (Exception e) {
            Log.d("Contact Data", "Contact : Network not available.");
        }

        return s_response;
    }


    /**
     * Asks the service to send msg as an SMS to mobile under the current licence id. The message
     * is requested through the SOAP call, not sent with the device's own SMS API.
     */
    public String sendMessage(String mobile, String msg) {


        String METHOD_NAME = "SendSMS";
        String SOAP_ACTION = globe.NAMESPACE + METHOD_NAME;
        SoapObject Request = new SoapObject(globe.NAMESPACE, METHOD_NAME);
        PropertyInfo licenceId = new PropertyInfo();
        licenceId.setName("licenceId");
        licenceId.setValue(globe.licenceId);
        licenceId.setType(String.class);
        Request.addProperty(licenceId);

        PropertyInfo MobileNo = new PropertyInfo();
        MobileNo.setName("MobileNo");
        MobileNo.setValue(mobile);
        MobileNo.setType(String.class);
        Request.addProperty(MobileNo);

        PropertyInfo SMS = new PropertyInfo();
        SMS.setName("SMS");
        SMS.setValue(msg);
        SMS.setType(String.class);
        Request.addProperty(SMS);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(globe.URLlogin);
        String s_response = null;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Object response = envelope.getResponse();
            s_response = response.toString();
            Log.d("Msg", "Sent : " + s_response);
        } catch (Exception e) {
            Log.d("Msg", "Msg : Network not available.");
        }

        // Null when the request failed, otherwise the reply text.
        return s_response;
    }


}
