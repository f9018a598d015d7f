package work121.com.surveyapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import work121.com.surveyapp.ApprovalActivity.ApprovedActivity;
import work121.com.surveyapp.ApprovalActivity.DisapprovedActivity;
import work121.com.surveyapp.ApprovalActivity.PendingActivity;
import work121.com.surveyapp.ApprovalActivity.ReferralActivity;
import work121.com.surveyapp.ApprovalActivity.ReferredActivity;
import work121.com.surveyapp.CallingFraments.CallingActivity;
import work121.com.surveyapp.GCM.RegistrationIntentService;

/**
 * Home screen: shows the "mess" text it is opened with and leads to every other screen.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        String mess = getIntent().getStringExtra("mess");
        if (mess != null && mess.length() > 0) {
            globe.alert(mess, this);
        }
        startService(new Intent(this, RegistrationIntentService.class));
        open(R.id.btnPending, PendingActivity.class);
        open(R.id.btnApproved, ApprovedActivity.class);
        open(R.id.btnDisapproved, DisapprovedActivity.class);
        open(R.id.btnReferral, ReferralActivity.class);
        open(R.id.btnReferred, ReferredActivity.class);
        open(R.id.btnCalling, CallingActivity.class);
    }

    private void open(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
