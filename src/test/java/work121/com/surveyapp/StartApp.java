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
 * (-Dname, -Dreferrer; the state is the first), entering the code the backend texted; with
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
        if (mobile.length() > 0) {
            AppDriver.fill(screen, 1, System.getProperty("name", "Ravi Kumar"), mobile,
                    System.getProperty("referrer", "9000000001"));
            if (!(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)) {
                System.out.println("Alert: " + AppDriver.lastAlert());
                return;
            }
            System.out.println("Checking Mobile Number... (the app waits for the code up to 30 s)");
            screen = app.finishRegistration(screen, mobile);
            print("Home screen", screen);
            System.out.println("Backend holds " + mobile + " as " + app.backend.surveyors.get(mobile).approval
                    + "; text to the referrer: " + app.backend.lastSms(System.getProperty("referrer", "9000000001")));
            print("Launched again", app.next(app.launch()));
        }
        for (String button : System.getProperty("open", "").split(",")) {
            if (button.length() > 0) {
                Activity home = screen;
                home.findViewById(home.getResources().getIdentifier("btn" + button, "id", home.getPackageName())).performClick();
                print(button + " screen", app.next(home));
            }
        }
        app.backend.stop();
    }

    static void print(String title, Activity screen) {
        System.out.println("==== " + title + " (" + screen.getClass().getSimpleName() + ")");
        System.out.print(AppDriver.dump(screen.getWindow().getDecorView()));
    }
}
