/*
 * Launches the app with no registered surveyor and checks that the registration screen shows its
 * name, mobile, referrer and proceed views and a state spinner.
 */
package work121.com.surveyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsRegistrationFieldsAndStates() throws Exception {
        AppDriver app = new AppDriver();
        Activity screen = app.launch();
        // The backend is stopped once the screen is up, so the assertions read only the views the
        // launch already built.
        app.backend.stop();
        assertNotNull(screen.findViewById(R.id.etName));
        assertNotNull(screen.findViewById(R.id.mobileNumber));
        assertNotNull(screen.findViewById(R.id.referredNumber));
        assertNotNull(screen.findViewById(R.id.btnProceed));
        Spinner state = (Spinner) screen.findViewById(R.id.state);
        // Position 0 holds the prompt, so a count of 37 means 36 states follow it.
        assertEquals("Please Select State", state.getAdapter().getItem(0).toString());
        assertEquals("GOA", state.getAdapter().getItem(1).toString());
        assertEquals(37, state.getAdapter().getCount());
    }
}
