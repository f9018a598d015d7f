package work121.com.surveyapp;

import android.app.Activity;
import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start in its host here (the README's start command): the backend stand-in on
 * loopback, then the launcher screen, printed. With -Dmobile=... it registers that surveyor
 * (-Dname, -Dreferrer; the state is the first), entering the code the backend texted. With
 * -Das=MOBILE it then starts again as the install of that registered surveyor. With
 * -Dopen=Pending,Approved,... it presses those buttons of the home screen and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        Activity screen = app.launch();
        print("Registration screen", screen);
        String mobile = System.getProperty("mobile", "");
        // Without -Dmobile, only the registration screen is printed.
        if (mobile.length() > 0) {
            String referrer = System.getProperty("referrer", "9000000001");
            // Position 1 is the first state after the prompt.
            AppDriver.fill(screen, 1, System.getProperty("name", "Ravi Kumar"), mobile, referrer);
            // A progress dialog means the form passed and the code check is running; any other
            // dialog is a form error, which is printed and the run ends.
            if (!(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)) {
                System.out.println("Alert: " + AppDriver.lastAlert());
                return;
            }
            System.out.println("Checking Mobile Number... (the app waits for the code up to 30 s)");
            screen = app.finishRegistration(screen, mobile);
            print("Home screen", screen);
            System.out.println("Backend holds " + mobile + " as " + app.backend.surveyors.get(mobile).approval
                    + "; text to the referrer: " + app.backend.lastSms(referrer));
            // Launches again to print where an already registered install lands.
            print("Launched again", app.next(app.launch()));
        }
        String as = System.getProperty("as", "");
        if (as.length() > 0) {
            // A mobile the backend does not hold throws here.
            screen = app.registeredAs(as, app.backend.surveyors.get(as).stateId);
            print("Home screen of " + as, screen);
        }
        for (String button : System.getProperty("open", "").split(",")) {
            // Empty entries from stray commas are skipped.
            if (button.length() > 0) {
                print(button + " screen", app.press(screen,
                        screen.getResources().getIdentifier("btn" + button, "id", screen.getPackageName())));
            }
        }
        app.backend.stop();
    }

    static void print(String title, Activity screen) {
        System.out.println("==== " + title + " (" + screen.getClass().getSimpleName() + ")");
        System.out.print(AppDriver.dump(screen.getWindow().getDecorView()));
    }
}
