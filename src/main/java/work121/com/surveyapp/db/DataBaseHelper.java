/*
 * Keeps survey work in a local SQLite database. One table holds surveyed people and one holds
 * their answers; lookup tables hold assemblies, states, questions, villages and contacts. Callers
 * share one helper from getHelper, insert rows through the add methods and change text flags
 * through the update methods. Reads come back as model lists, row counts or open cursors. Each
 * person's row gets an integer key from SQLite, and that key is stored as text on each answer row
 * for the same survey. Upload flags start as "no", and the pending and uploaded counters look for
 * "no" and "yes".
 */
package work121.com.surveyapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import work121.com.surveyapp.Model.AssemblyModel;
import work121.com.surveyapp.Model.CallingListModel;
import work121.com.surveyapp.Model.ProgressModel;
import work121.com.surveyapp.Model.QuestionModel;
import work121.com.surveyapp.Model.ReportModel;
import work121.com.surveyapp.Model.StateModel;
import work121.com.surveyapp.Model.VillageModel;
import work121.com.surveyapp.globe;

/**
 * SQLite helper for the survey app. It owns the tables for survey answers, surveyed users, survey
 * ids, assemblies, states, questions, villages and contacts. Each add method opens the writable
 * database and inserts one row; all but the assembly, village and question ones close the
 * connection again, since those three are filled in the background while the screen counts rows.
 */
public class DataBaseHelper extends SQLiteOpenHelper {



    /**
     * One helper shared by every caller of getHelper. It is built from the first context passed in
     * and kept for the life of the process.
     */
    private static DataBaseHelper instance;

    // Database Version
    private static final int DATABASE_VERSION = 7;

    // Database Name
    private static final String DATABASE_NAME = "Survey";

    // Table Names
    private static final String TABLE_ASSEMBLY_TABLE = "Assemblytable";
    private static final String TABLE_QUESTION_TABLE = "Questiontable";
    private static final String TABLE_STATE_TABLE = "Statetable";
    private static final String TABLE_VILLAGE_TABLE = "villagetable";
    /**
     * Contacts carry a call status in the status column and a separate upload flag. The list
     * methods select on status 'no' for unused contacts and 'yes' for used ones.
     */
    private static final String TABLE_Contact_Table = "contactTable";

    // Common column names
    private static final String KEY_ID = "id";

    // Assemble Table - column names
    private static final String AssemblyId = "assemblyid";
    private static final String AssemblyName = "assemblyname";

    // State Table - column names
    private static final String StateId = "stateid";
    private static final String StateName = "statename";

    //Question Table -Column names
    private static final String QuestionID = "questionid";
    private static final String Question = "question";
    private static final String QuestionStatus = "questionstatus";
    /**
     * Sequence numbers are stored as TEXT, so the ORDER BY in geQuestionList compares them as
     * strings. For example, "1", "10" and "2" come back in that order, not numerically.
     */
    private static final String SequenceNo = "sequence";

    //Village Table- Column names
    private static final String VillageId = "villageid";
    private static final String VillageName = "villagename";


    /**
     * Person table. Its surveyId key is the value that answer rows and updateUserStatus refer to.
     */
    private static final String TABLE_USER_TABLE = "Usertable";
    private static final String TABLE_SurveyId = "SurveyId";
    // User Table - column names
    private static final String surveyId = "surveyId";
    /**
     * Several column names are shared across tables. licenceId, userid, datastatus and appDateTime
     * appear in both the answer and person tables, and name, phone and status are reused in the
     * contact table.
     */
    private static final String licenceId = "licenceId";
    private static final String Village = "village";
    private static final String Booth = "booth";
    private static final String Name = "name";
    private static final String Gender = "gender";
    private static final String Phone = "phone";
    private static final String Email = "email";
    private static final String Address = "address";
    private static final String Volunteer = "volunteer";
    /**
     * The upload flag is written as "no" on insert and set to whatever string the update methods
     * receive. PendingSurvey and UploadedSurvey count only the exact values "no" and "yes".
     */
    private static final String dataUploadStatus = "datastatus";
    private static final String userid = "userid";
    /**
     * Holds the text from globe.getCurrentDateTime. LastSevenDays passes it through strftime,
     * which yields NULL for text SQLite cannot read as a date, so such rows fall out of that
     * report.
     */
    private static final String appDateTime ="appDateTime";
    private static final String status="status";
    private static final String SerialNumberingBooth="serial";
    private static final String GeoLocation = "geoLocation";
    private static final String Supporter = "support";
    // Survey Table - Table Name
    private static final String TABLE_SURVEY_TABLE = "Surveytable";

    // Survey Table - column names
    private static final String Answer = "answer";

    // Table Create Statements
    private static final String CREATE_State_Table = "CREATE TABLE IF NOT EXISTS "
            + TABLE_STATE_TABLE +"("+ KEY_ID + " INTEGER PRIMARY KEY,"
            + StateId + " TEXT, "
            + StateName + " TEXT )";

    /**
     * SQLiteOpenHelper does not open the file here. onCreate or onUpgrade runs on the first
     * getReadableDatabase or getWritableDatabase call, by comparing the stored version with 7.
     */
    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Being synchronized means two threads racing on the first call still end up with one
     * instance. The context passed on later calls is ignored.
     */
    public static synchronized DataBaseHelper getHelper(Context context)
    {
        if (instance == null)
            instance = new DataBaseHelper(context);
        return instance;
    }


    /**
     * Runs when the database file is first created. Every statement uses IF NOT EXISTS, so
     * onUpgrade can call this again to add missing tables without touching tables that already
     * exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {


        // One row per answered question. It stores the question id, the answer, the survey key as
        // text, the upload flag and the time.
        String CREATE_SURVEY_TABLE = "CREATE TABLE IF NOT EXISTS "
                + TABLE_SURVEY_TABLE + "("+ KEY_ID + " INTEGER PRIMARY KEY,"
                + licenceId  + " TEXT,"
                + surveyId  + " TEXT,"
                + Question  + " TEXT,"
                + QuestionID  + " TEXT,"
                + Answer  + " TEXT,"
                + dataUploadStatus  + " TEXT, "
                + userid  + " TEXT,"
                + appDateTime + " TEXT" + " )";

        db.execSQL(CREATE_SURVEY_TABLE);


        // surveyId is INTEGER PRIMARY KEY, so SQLite assigns it when addUserDetails leaves it out.
        // getReportList reads this table by position, in this order: 0 surveyId, 2 assemblyid, 3
        // village, 4 booth, 5 name, 6 gender, 7 phone, 9 address, 11 datastatus, 14 status, 15
        // serial. New columns must go at the end, or those indexes shift.
        String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS "
                + TABLE_USER_TABLE + "("+ surveyId + " INTEGER PRIMARY KEY,"
                + licenceId + " TEXT,"
                + AssemblyId  + " TEXT,"
                + Village  + " TEXT,"
                + Booth  + " TEXT,"
                + Name  + " TEXT,"
                + Gender  + " TEXT,"
                + Phone  + " TEXT,"
                + Email  + " TEXT,"
                + Address  + " TEXT,"
                + Volunteer  + " TEXT,"
                + dataUploadStatus  + " TEXT, "
                + userid  + " TEXT,"
                + appDateTime + " TEXT,"
                + status + " TEXT,"
                + SerialNumberingBooth + " TEXT, "
                + GeoLocation + " TEXT, "
                + Supporter + " TEXT " +")";

        db.execSQL(CREATE_USER_TABLE);


        // Holds only an integer key and a licence id.
        String CREATE_SurveyID_Table = "CREATE TABLE IF NOT EXISTS "
                + TABLE_SurveyId + "("+ KEY_ID + " INTEGER PRIMARY KEY,"
                + licenceId  + " TEXT"
                + " )";

        db.execSQL(CREATE_SurveyID_Table);

        // getAssemblyList and getAssemblyName depend on this column order. Index 1 is the assembly
        // id and index 2 is its name.
        String CREATE_Assembly_Table = "CREATE TABLE IF NOT EXISTS "
                + TABLE_ASSEMBLY_TABLE + "("+ KEY_ID + " INTEGER PRIMARY KEY,"
                + AssemblyId + " TEXT, "
                + AssemblyName + " TEXT )";

        db.execSQL(CREATE_Assembly_Table);

        // The state table follows the same layout as the assembly table, so getStateList reads the
        // id at index 1 and the name at index 2.
        db.execSQL(CREATE_State_Table);

        // geQuestionList and getAllQuestionList read indexes 1 to 4 in this order: id, text,
        // status, sequence.
        String CREATE_Question_Table = "CREATE TABLE IF NOT EXISTS "
                + TABLE_QUESTION_TABLE + "("+ KEY_ID + " INTEGER PRIMARY KEY,"
                + QuestionID + " TEXT, "
                + Question + " TEXT, "
                + QuestionStatus + " TEXT, "
                + SequenceNo +" TEXT" +" )";

        db.execSQL(CREATE_Question_Table);


        // The assemblyid column ties each village to an assembly. It is the only column
        // SearchfromVillage filters on.
        String CREATE_Village_Table = "CREATE TABLE IF NOT EXISTS "
                + TABLE_VILLAGE_TABLE + "("+ KEY_ID + " INTEGER PRIMARY KEY,"
                + VillageId + " TEXT, "
                + VillageName + " TEXT, "
                + AssemblyId +" TEXT" +" )";

        db.execSQL(CREATE_Village_Table);

        // The contact list methods read indexes 1 to 3 in this order: name, phone, call status.
        // getUsedContactListForUpload callers get the key at index 0.
        String CREATE_Contact_Table = "CREATE TABLE IF NOT EXISTS "
                + TABLE_Contact_Table + "("+ KEY_ID + " INTEGER PRIMARY KEY,"
                + Name + " TEXT, "
                + Phone + " TEXT, "
                + status +" TEXT, "
                + dataUploadStatus +" TEXT" +" )";

        db.execSQL(CREATE_Contact_Table);

    }

    /**
     * The ALTERs must run before onCreate. Usertable already exists, so its IF NOT EXISTS create
     * does nothing, and only these statements add the two new columns. onCreate then creates any
     * table the old file lacks.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Columns added to the user table in version 7
        if (oldVersion < 7) {
            // ADD COLUMN appends at the end, so on an upgraded file geoLocation and support sit at
            // indexes 16 and 17, the same as in a freshly created table.
            db.execSQL("ALTER TABLE " + TABLE_USER_TABLE + " ADD COLUMN " + GeoLocation + " TEXT");
            db.execSQL("ALTER TABLE " + TABLE_USER_TABLE + " ADD COLUMN " + Supporter + " TEXT");
        }

        // Creates any tables that do not exist yet
        onCreate(db);


    }

    /**
     * Inserts one person row with the upload flag "no" and the current time. The key is left out
     * so SQLite assigns it. The row id returned by insert is not kept, so callers read the new key
     * back through getSurveyId.
     */
    public void addUserDetails(String licenceId1, String assem,String vill,String booth,String name,String gender,String phone,
                               String email,String address,String volunteers,String user,
                               String status1,String serial,String geoLocation,String support)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(licenceId, licenceId1);
        values.put(AssemblyId,assem);
        values.put(Village,vill);
        values.put(Booth,booth);
        values.put(SerialNumberingBooth, serial);
        values.put(Name, name);
        values.put(Gender, gender);
        values.put(Phone, phone);
        values.put(Email, email);
        values.put(Address, address);
        values.put(Volunteer, volunteers);
        values.put(status,status1);
        values.put(dataUploadStatus, "no");
        values.put(userid, user);
        values.put(appDateTime, globe.getCurrentDateTime());
        values.put(GeoLocation, geoLocation);
        values.put(Supporter, support);
        db.insert(TABLE_USER_TABLE, null, values);
        Log.i("", "File added successful.");
        db.close();
    }
    /**
     * Returns the highest person key as text, which is the key SQLite gave the newest row, and
     * null when the table is empty. For example, after rows with keys 1, 2 and 3 it returns "3".
     */
    public String getSurveyId()
    {
        String countQuery = "Select MAX(surveyId) from "+TABLE_USER_TABLE;
        String id=null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.rawQuery(countQuery,null);

        // An aggregate query with MAX always yields exactly one row, so this loop body runs once.
        // On an empty table that row holds NULL and getString returns null.
        if (cur.moveToFirst()) {
            do {

                id=cur.getString(0);

            } while (cur.moveToNext());
        }
        cur.close();

        return id;
    }
    /**
     * Adds one answer row for the given survey key and question id. The question text column is
     * stored as an empty string, so only the id identifies the question. Nothing stops a second
     * row for the same pair; getQuestion reports how many exist.
     */
    public void addSurveyDetails(String licenceId1, String surveyId1,String qid,String answer,String user)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(licenceId, licenceId1);
        values.put(surveyId,surveyId1);
        values.put(Question,"");
        values.put(QuestionID, qid);
        values.put(Answer, answer);
        values.put(dataUploadStatus, "no");
        values.put(userid, user);
        values.put(appDateTime, globe.getCurrentDateTime());
        db.insert(TABLE_SURVEY_TABLE, null, values);
        Log.i("", "File added successful.");
        db.close();

    }
    /**
     * Adds a contact whose call status is the given value and whose upload flag starts as "no".
     * Contacts are not checked for duplicate phone numbers.
     */
    public void addContactDetails(String name,String number,String status1)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(Name, name);
        values.put(Phone, number);
        values.put(status, status1);
        values.put(dataUploadStatus, "no");
        db.insert(TABLE_Contact_Table, null, values);
        Log.i("", "File added successful.");
        db.close();

    }
    /**
     * Inserts without checking for an existing id. Calling it twice with the same id leaves two
     * rows, and both appear in geAssemblyList.
     */
    public void addAssemblyDetails(String assemid,String assemname)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(AssemblyId, assemid);
        values.put(AssemblyName, assemname);
        db.insert(TABLE_ASSEMBLY_TABLE, null, values);
        Log.i("", "File added successful.");

    }
    /**
     * Inserts a state row without any duplicate check, so getStatecount counts each call.
     */
    public void addStateDetails(String stateid,String statename)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(StateId, stateid);
        values.put(StateName, statename);
        db.insert(TABLE_STATE_TABLE, null, values);
        Log.i("", "File added successful.");
        db.close();

    }
    /**
     * The assembly id passed here decides which SearchfromVillage results include this village.
     */
    public void addVillageDetails(String villageid,String villagename,String assemid)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(VillageId, villageid);
        values.put(VillageName, villagename);
        values.put(AssemblyId, assemid);
        db.insert(TABLE_VILLAGE_TABLE, null, values);
        Log.i("", "File added successful.");

    }
    /**
     * Appends a question row with no duplicate check. updateQuestion later changes every row that
     * shares the same id.
     */
    public void addQuestionDetails(String questionid,String question,String status1,String sequence)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(QuestionID, questionid);
        values.put(Question, question);
        values.put(QuestionStatus, status1);
        values.put(SequenceNo, sequence);
        db.insert(TABLE_QUESTION_TABLE, null, values);
        Log.i("", "File added successful.");

    }
    /**
     * Sets the upload flag on every answer row of one survey. It returns how many rows changed, or
     * 0 when none match or the update throws.
     */
    public int updateSurveyStatus(String id,String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        int value=0;
        try {
            ContentValues values = new ContentValues();

            values.put(dataUploadStatus, status);
            value= db.update(TABLE_SURVEY_TABLE, values, surveyId + " = ?",
                    new String[] { String.valueOf(id) });
            Log.d("", "Survey Updated." + id);
        }catch (Exception e)
        {
            db.close();
        }
        return value;
    }

    /**
     * Matches the integer key against a text argument. SQLite applies the column's INTEGER
     * affinity to the bound value, so "5" finds the row whose key is 5.
     */
    public int updateUserStatus(String id,String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        int value=0;
        try {
            ContentValues values = new ContentValues();

            values.put(dataUploadStatus, status);
            value= db.update(TABLE_USER_TABLE, values, surveyId + " = ?",
                    new String[]{String.valueOf(id)});
            Log.d("", "User Updated." + id);
        }catch (Exception e)
        {
            db.close();
        }
        return value;
    }

    /**
     * Matches on the contact's integer key, which is column 0 of the rows from
     * getUsedContactListForUpload. Returns the number of rows changed.
     */
    public int updateContactUploadStatus(String id,String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        int value=0;
        try {
            ContentValues values = new ContentValues();

            values.put(dataUploadStatus, status);
            value= db.update(TABLE_Contact_Table, values, KEY_ID + " = ?",
                    new String[] { String.valueOf(id) });
            Log.d("", "Contact Updated." + id);
        }catch (Exception e)
        {
            db.close();
        }
        return value;
    }
    /**
     * Runs the caller's SQL unchanged and hands back the open cursor, which the caller must close.
     */
    public Cursor getSurveyData(String query)
    {
        Log.d("getSurvey",query);
        SQLiteDatabase db = this.getReadableDatabase();

        return db.rawQuery(query, null);
    }
    /**
     * The status is pasted into the SQL without quotes. The caller must therefore pass a complete
     * SQL literal such as 'no', quotes included; a bare word would be read as a column name. The
     * caller closes the returned cursor.
     */
    public Cursor getUserData(String status)
    {
        Log.d("getUser",status);
        String countQuery = "SELECT  * FROM " + TABLE_USER_TABLE+ " where "+dataUploadStatus +" = "+status;
        SQLiteDatabase db = this.getReadableDatabase();

        return db.rawQuery(countQuery,null);
    }
    /**
     * Counts the answer rows for one survey and question pair. 0 means the question has no answer
     * yet for that survey, and more than 1 means it was answered more than once.
     */
    public int getQuestion(String surveyID,String quesId)
    {
        String countQuery = "SELECT  questionid FROM " + TABLE_SURVEY_TABLE + " where "+surveyId +" = ? and "+QuestionID+" = ?" ;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =null;
        int cnt=0;
        cursor = db.rawQuery(countQuery, new String[]{String.valueOf(surveyID), String.valueOf(quesId)});

        if (cursor != null) {
            cnt = cursor.getCount();
            cursor.close();
        }


        return cnt;
    }
    /**
     * Counts every answer row stored under the given survey key.
     */
    public int getNumberofAnswers(String surveyID)
    {

        String countQuery = "SELECT  * FROM " + TABLE_SURVEY_TABLE + " where "+surveyId +" = ?";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =null;
        int cnt=0;
        cursor = db.rawQuery(countQuery, new String[]{String.valueOf(surveyID)});

        if (cursor != null) {
            cnt = cursor.getCount();
            cursor.close();
        }


        return cnt;
    }
    /**
     * Changes status and sequence on every row with the given question id. It returns the number
     * changed, so 0 means no such question is stored.
     */
    public int updateQuestion(String questId,String status, String sequence) {
        SQLiteDatabase db = this.getWritableDatabase();
        int value=0;
        try {
            ContentValues values = new ContentValues();

            values.put(QuestionStatus, status);
            values.put(SequenceNo,sequence);

            value= db.update(TABLE_QUESTION_TABLE, values, QuestionID + "=?",
                    new String[] { questId });
            Log.d("", "Question Updated." + questId);
        }catch (Exception e)
        {
            db.close();
        }
        return value;
    }
    /**
     * Sets the call status by phone number, so every contact sharing that number changes together.
     */
    public int updateContactStatus(String phone,String status1) {
        SQLiteDatabase db = this.getWritableDatabase();
        int value=0;
        try {
            ContentValues values = new ContentValues();

            values.put(status, status1);
            value= db.update(TABLE_Contact_Table, values, Phone + "=?",
                    new String[]{phone});
            Log.d("", "Contact Updated." + phone);
        }catch (Exception e)
        {
            db.close();
        }
        return value;
    }
    /**
     * The list starts with a placeholder whose id is empty, so three stored assemblies give a list
     * of size four. The stored rows start at list index 1. Each row needs a non-null id and name,
     * because toString is called on both values.
     */
    public ArrayList<AssemblyModel> geAssemblyList() {

        ArrayList<AssemblyModel> assem = new ArrayList<>();
        String countQuery = "SELECT  * FROM " + TABLE_ASSEMBLY_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, null);
        assem.add(new AssemblyModel("","Please Select Assembly"));

        if (cursor.moveToFirst()) {
            do {

                assem.add(new AssemblyModel(cursor.getString(1).toString(),cursor.getString(2).toString()));

            } while (cursor.moveToNext());
        }
        cursor.close();

        return assem;
    }
    /**
     * Like the assembly list, this puts an empty-id placeholder at index 0 ahead of the stored
     * rows. The rows must hold non-null values.
     */
    public ArrayList<StateModel> getStateList()
    {
        ArrayList<StateModel> state = new ArrayList<>();
        String countQuery = "SELECT  * FROM " + TABLE_STATE_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, null);

        state.add(new StateModel("","Please Select State"));

        if (cursor.moveToFirst()) {
            do {

                state.add(new StateModel(cursor.getString(1).toString(),cursor.getString(2).toString()));

            } while (cursor.moveToNext());
        }
        cursor.close();

        return state;

    }
    /**
     * Returns contacts whose call status is 'no', in table order. An empty table gives an empty
     * list with no placeholder.
     */
    public ArrayList<CallingListModel> getContactList() {

        ArrayList<CallingListModel> contact = new ArrayList<>();

        String countQuery = "SELECT  * FROM " + TABLE_Contact_Table+ " where "+status+" = 'no'" ;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, null);

        if (cursor.moveToFirst()) {
            do {

                contact.add(new CallingListModel(cursor.getString(1).toString(),cursor.getString(2).toString(),cursor.getString(3).toString()));

            } while (cursor.moveToNext());
        }
        cursor.close();

        return contact;
    }
    /**
     * Returns contacts whose call status is 'yes'. Name, phone and status must each be non-null,
     * because each is passed through toString.
     */
    public ArrayList<CallingListModel> getUsedContactList() {

        ArrayList<CallingListModel> contact = new ArrayList<>();

        String countQuery = "SELECT  * FROM " + TABLE_Contact_Table+ " where "+status+" = 'yes'" ;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, null);
        if (cursor.moveToFirst()) {
            do {

                contact.add(new CallingListModel(cursor.getString(1).toString(),cursor.getString(2).toString(),cursor.getString(3).toString()));

            } while (cursor.moveToNext());
        }
        cursor.close();

        return contact;
    }
    /**
     * Selects contacts that were used but not yet uploaded. The caller must close the cursor, and
     * it can pass column 0 to updateContactUploadStatus once a row is sent.
     */
    public Cursor getUsedContactListForUpload() {

        String countQuery = "SELECT  * FROM " + TABLE_Contact_Table+ " where "+status+" = 'yes' and "+dataUploadStatus+" = 'no'" ;

        SQLiteDatabase db = this.getReadableDatabase();



        return db.rawQuery(countQuery, null);
    }
    /**
     * Reads Usertable by position instead of by column name, and getString passes NULL values
     * through. Older rows can hold NULL in columns added by onUpgrade.
     */
    public ArrayList<ReportModel> getReportList(){

        ArrayList<ReportModel> reports = new ArrayList<>();
        String countQuery = "SELECT  * FROM " + TABLE_USER_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, null);

        if (cursor.moveToFirst()) {
            do {

                reports.add(new ReportModel(
                        cursor.getString(2), //AssemblyID
                        cursor.getString(3), //Village
                        cursor.getString(4),  //Booth
                        cursor.getString(15),  //Serial Number
                        cursor.getString(5), //Name
                        cursor.getString(7), //Phone
                        cursor.getString(9),  //Address
                        cursor.getString(6),  //Gender
                        cursor.getString(14),  //Status
                        cursor.getString(11) ));  //Upload status

            } while (cursor.moveToNext());
        }
        cursor.close();

        return reports;
    }
    /**
     * Returns the name of the last row with that assembly id, or null when none matches. With
     * duplicate ids the result comes from whichever matching row is read last.
     */
    public String getAssemblyName(String assemId)
    {
        String name = null;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query(TABLE_ASSEMBLY_TABLE, new String[]{KEY_ID, AssemblyId, AssemblyName}, AssemblyId + "=?",new String[]{assemId}, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                name = cursor.getString(2);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return name;
    }
    /**
     * Returns only rows whose status is exactly 'Active', ordered by the text sequence. Any other
     * status, or a different letter case, leaves a question out.
     */
    public ArrayList<QuestionModel> geQuestionList() {

        ArrayList<QuestionModel> ques = new ArrayList<>();
        String countQuery = "SELECT  * FROM " + TABLE_QUESTION_TABLE+" where "+ QuestionStatus +" = 'Active' order by "+SequenceNo;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        if (cursor.moveToFirst()) {
            do {

                ques.add(new QuestionModel(cursor.getString(1).toString(),cursor.getString(2).toString(),cursor.getString(3).toString(),cursor.getString(4).toString()));

            } while (cursor.moveToNext());
        }
        cursor.close();

        return ques;
    }
    /**
     * Returns every question regardless of status, in the table's own row order.
     */
    public ArrayList<QuestionModel> getAllQuestionList() {

        ArrayList<QuestionModel> ques = new ArrayList<>();
        String countQuery = "SELECT  * FROM " + TABLE_QUESTION_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        if (cursor.moveToFirst()) {
            do {

                ques.add(new QuestionModel(cursor.getString(1).toString(),cursor.getString(2).toString(),cursor.getString(3).toString(),cursor.getString(4).toString()));

            } while (cursor.moveToNext());
        }
        cursor.close();

        return ques;
    }
    /**
     * Counts rows by loading them all with SELECT * and reading getCount, instead of using
     * COUNT(*). The other count methods below follow the same pattern.
     */
    public int getAssemblycount() {
        String countQuery = "SELECT  * FROM " + TABLE_ASSEMBLY_TABLE ;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        int cnt = 0;
        cursor = db.rawQuery(countQuery, null);

        if (cursor != null) {
            cnt = cursor.getCount();
            cursor.close();
        }


        return cnt;
    }
    public int getQuestioncount() {
        String countQuery = "SELECT  * FROM " + TABLE_QUESTION_TABLE ;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        int cnt = 0;
        cursor = db.rawQuery(countQuery, null);

        if (cursor != null) {
            cnt = cursor.getCount();
            cursor.close();
        }


        return cnt;
    }
    public int getStatecount() {
        String countQuery = "SELECT  * FROM " + TABLE_STATE_TABLE ;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        int cnt = 0;
        cursor = db.rawQuery(countQuery, null);

        if (cursor != null) {
            cnt = cursor.getCount();
            cursor.close();
        }


        return cnt;
    }
    public int getContactcount() {
        String countQuery = "SELECT  * FROM " + TABLE_Contact_Table ;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        int cnt = 0;
        cursor = db.rawQuery(countQuery, null);

        if (cursor != null) {
            cnt = cursor.getCount();
            cursor.close();
        }


        return cnt;
    }
    /**
     * Counts contacts whose call status is 'no', which is the same set that getContactList
     * returns.
     */
    public int getUnusedContactcount() {
        String countQuery = "SELECT  * FROM " + TABLE_Contact_Table + " where "+status+" = 'no'";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        int cnt = 0;
        cursor = db.rawQuery(countQuery, null);

        if (cursor != null) {
            cnt = cursor.getCount();
            cursor.close();
        }


        return cnt;
    }
    /**
     * Clears only the answer table and returns how many rows went. Person rows stay, so
     * TotalSurvey is unchanged.
     */
    public int deleteAll() {
        SQLiteDatabase db = this.getReadableDatabase();
        int c = db.delete(TABLE_SURVEY_TABLE,null,null);
        Log.i("", "All has been deleted.");
        return c;
    }
    public int getVillagecount() {
        String countQuery = "SELECT  * FROM " + TABLE_VILLAGE_TABLE ;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        int cnt = 0;
        cursor = db.rawQuery(countQuery, null);

        if (cursor != null) {
            cnt = cursor.getCount();
            cursor.close();
        }


        return cnt;
    }
    /**
     * Returns every village under the given assembly as id and name, in table order. The search
     * argument does not take part in the query.
     */
    public ArrayList<VillageModel> SearchfromVillage(String search, String assem) {

        ArrayList<VillageModel> villagelist = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+ TABLE_VILLAGE_TABLE + " WHERE "
                +  AssemblyId + " = ?" ;

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(assem)});

        if (cursor.moveToFirst()){
            do {
                villagelist.add(new VillageModel(cursor.getString(1),cursor.getString(2)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return villagelist;
    }

    /**
     * Literal table and column names stand in for the constants here, so renaming a column
     * constant does not change this query. It counts person rows whose flag is "no".
     */
    public int PendingSurvey()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String SQL_STATEMENT="SELECT assemblyid FROM Usertable WHERE datastatus=?";

        Cursor c=db.rawQuery(SQL_STATEMENT,new String[]{"no"});

        int cnt = c.getCount();
        c.close();
        return cnt;
    }
    /**
     * Counts person rows whose flag is "yes". Flags holding any other string appear in neither
     * this count nor PendingSurvey, but they do appear in TotalSurvey.
     */
    public int UploadedSurvey()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String SQL_STATEMENT="SELECT assemblyid FROM Usertable WHERE datastatus=?";

        Cursor c=db.rawQuery(SQL_STATEMENT,new String[]{"yes"});


        int cnt = c.getCount();
        c.close();
        return cnt;
    }
    /**
     * Counts every person row, whatever its upload flag.
     */
    public int TotalSurvey()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String SQL_STATEMENT="SELECT * FROM Usertable";

        Cursor c=db.rawQuery(SQL_STATEMENT,null);


        int cnt = c.getCount();
        c.close();
        return cnt;
    }

    /**
     * Removes every question row, so getQuestioncount returns 0 until questions are added again.
     */
    public void DeleteQuestions()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from Questiontable");

    }

    /**
     * Counts people surveyed per calendar day, newest day first, each as a day string and a count
     * string. If now falls on day D, date(now, '-7 day') is D-7, and the strict ">" keeps D-6
     * through D, which is seven days. Days with no rows are absent from the list.
     */
    public ArrayList<ProgressModel> LastSevenDays()
    {
        ArrayList<ProgressModel> datadays=new ArrayList<>();
        String now=globe.getCurrentDateTime();

        SQLiteDatabase db = this.getReadableDatabase();
        // The time string is pasted into the SQL inside quotes. The comparison works because both
        // sides are YYYY-MM-DD text, which sorts in date order.
        String query="SELECT strftime('%Y-%m-%d', appDateTime),COUNT(*) FROM Usertable WHERE" +
                " strftime('%Y-%m-%d', appDateTime) > date('"+now+"','-7 day') " +
                "GROUP BY strftime('%Y-%m-%d', appDateTime) ORDER BY appDateTime DESC";

        Cursor c=db.rawQuery(query,null);
        if (c.moveToFirst()){
            do {
                datadays.add(new ProgressModel(c.getString(0),c.getString(1)));
            } while (c.moveToNext());
        }
        c.close();

        return datadays;
    }
}
