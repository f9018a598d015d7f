package work121.com.surveyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import backend.SurveyBackend;

import java.util.concurrent.Callable;

import work121.com.surveyapp.db.DataBaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the app in Robolectric as a person would, against the backend stand-in: the start
 * command and the tests share it.
 */
public class AppDriver {
    public final SurveyBackend backend;

    public AppDriver() throws Exception {
        backend = SurveyBackend.start();
        // All three service URLs point at the local backend, so no test request leaves the
        // machine.
        globe.URLlogin = backend.url() + "TrackingService.asmx";
        globe.URLSurvey = backend.url() + "surveyService.asmx";
        globe.URLContact = backend.url() + "MobileWebservices.asmx";
        // licenceId and QuestAns are static and survive between tests in one process, so each
        // driver resets them.
        globe.licenceId = "";
        globe.QuestAns.clear();
        // the person has granted what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.SEND_SMS,
                android.Manifest.permission.RECEIVE_SMS, android.Manifest.permission.READ_SMS,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.CALL_PHONE);
    }

    /** Starts the activity that the manifest names as the launcher. */
    public Activity launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Resolves the launcher from the manifest, so tests start on whatever screen the app
        // really opens first.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, and makes the window visible.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Opens the screen that the activity started last, or null when it started none. */
    public Activity next(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent, so a second call returns the next one
        // started, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        // Settles so work the screen starts while loading has finished before the caller reads it.
        settle();
        return opened;
    }

    /** Runs the main looper until the condition holds, the app's background work included. */
    public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        // Each round idles the main looper, checks the condition, then sleeps 50 ms so background
        // threads can post their results.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that already holds
            // returns even when millis is 0.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(50);
        }
    }

    /** Lets the pending background tasks finish. */
    public static void settle() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper();
                // A showing ProgressDialog is taken as a task still running. The wait gives up
                // after 20 s.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d instanceof android.app.ProgressDialog && d.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        }, 20000);
    }

    /** The message of the dialog shown last, or null. */
    public static String lastAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message may be styled text; String.valueOf flattens it.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Fills the registration form and presses Proceed. */
    public static void fill(Activity verify, int state, String name, String mobile, String referrer) {
        ((Spinner) verify.findViewById(R.id.state)).setSelection(state);
        // Idles so the spinner's selection callback runs before the fields are filled.
        ShadowLooper.idleMainLooper();
        ((EditText) verify.findViewById(R.id.etName)).setText(name);
        ((EditText) verify.findViewById(R.id.mobileNumber)).setText(mobile);
        ((EditText) verify.findViewById(R.id.referredNumber)).setText(referrer);
        verify.findViewById(R.id.btnProceed).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the "Enter OTP" dialog and enters the code, the one sent to the mobile when null. */
    public void enterOtp(String mobile, String code) throws Exception {
        // Waits up to 45 s, because the dialog appears only after the code request returns.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() && "Enter OTP".equals(String.valueOf(shadowOf(d).getTitle()));
            }
        }, 45000);
        AlertDialog otp = ShadowAlertDialog.getLatestAlertDialog();
        String sms = backend.lastSms(mobile);
        ((EditText) shadowOf(otp).getView()).setText(code != null ? code : sms.substring(sms.lastIndexOf(' ') + 1));
        otp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Registers a surveyor of the first state through the registration screen; returns the home screen. */
    public Activity register(String name, String mobile, String referrer) throws Exception {
        Activity verify = launch();
        fill(verify, 1, name, mobile, referrer);
        return finishRegistration(verify, mobile);
    }

    /** After Proceed: enters the code texted to the mobile and returns the home screen. */
    public Activity finishRegistration(final Activity verify, String mobile) throws Exception {
        enterOtp(mobile, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Uses peek rather than get, so next below still receives the intent.
                return shadowOf(verify).peekNextStartedActivity() != null;
            }
        }, 20000);
        return next(verify);
    }

    /**
     * Starts the app as the install of a surveyor who registered earlier (referred by 9000000009):
     * its preferences and the state's downloaded tables; returns the home screen.
     */
    public Activity registeredAs(String mobile, String state) throws Exception {
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // Tables are loaded only when no assembly is stored, so repeated calls add no duplicate
        // rows. The column indexes follow the backend's row layout.
        if (db.getAssemblycount() < 1) {
            for (String[] a : backend.rows("assembly", state)) {
                db.addAssemblyDetails(a[2], a[3]);
            }
            for (String[] v : backend.rows("village", state)) {
                db.addVillageDetails(v[3], v[4], v[2]);
            }
            for (String[] q : backend.rows("question", state)) {
                db.addQuestionDetails(q[2], q[3], q[4], q[5]);
            }
        }
        // commit writes synchronously, so the launch below already reads these preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("Verification", android.content.Context.MODE_PRIVATE)
                .edit().putString("phno", mobile).putString("LicenceId", "LIC000001").putBoolean("register", true)
                .putString("state_id", state).putString("referred_phno", "9000000009").commit();
        Activity verify = launch();
        // Lets the launch screen finish its background work and start the home screen before next
        // reads it.
        settle();
        return next(verify);
    }

    /** Lays a view out again at its size, as the next frame would. */
    public static void layOut(View view) {
        // Measures exactly at the view's current size and lays it out, so a ListView builds its
        // children without a real frame; getChildAt depends on this.
        view.requestLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** Presses a button and returns the screen it opens, loaded. */
    public Activity press(Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        return next(screen);
    }

    /** What a screen shows: one line a text, field, spinner choice or list row. */
    public static String dump(View view) {
        StringBuilder out = new StringBuilder();
        dump(view, out, "");
        return out.toString();
    }

    static void dump(View view, StringBuilder out, String indent) {
        // Views that are hidden or gone are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Spinner is checked before AdapterView because a Spinner is one. Example line: "[spinner]
        // GOA of Select, GOA".
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            out.append(indent).append("[spinner] ").append(spinner.getSelectedItem()).append(" of");
            for (int i = 0; i < spinner.getCount(); i++) {
                out.append(i == 0 ? " " : ", ").append(spinner.getItemAtPosition(i));
            }
            out.append('\n');
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            if (list.getAdapter() != null) {
                // Each row is built fresh with getView(i, null, list), so every row is dumped, not
                // only those on screen.
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    out.append(indent).append("[row ").append(i + 1).append("]\n");
                    dump(list.getAdapter().getView(i, null, list), out, indent + "  ");
                }
            }
        } else if (view instanceof ViewGroup) {
            // Reached only for groups that are not AdapterViews, so list children are not dumped
            // twice.
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), out, indent);
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // CompoundButton is tested before Button because check boxes and radio buttons are
            // Buttons too.
            String kind = view instanceof EditText ? "[field] " : view instanceof android.widget.CompoundButton
                    ? (((android.widget.CompoundButton) view).isChecked() ? "(x) " : "( ) ")
                    : view instanceof android.widget.Button ? "[button] " : "";
            // An empty text with a hint shows the hint, so an empty field reads as its hint.
            CharSequence shown = text.getText().length() > 0 || text.getHint() == null ? text.getText() : text.getHint();
            out.append(indent).append(kind).append(shown).append('\n');
        }
    }
}
