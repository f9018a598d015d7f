package work121.com.surveyapp;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tests that start on the home screen of the seeded surveyor 9000000001, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class SignedInTest {
    AppDriver app;
    Activity home;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
        // Every subclass test begins on this seeded surveyor's home screen in state GO, and the
        // backend is stopped after each.
        home = app.registeredAs("9000000001", "GO");
    }

    @After
    public void stop() {
        app.backend.stop();
    }
}
