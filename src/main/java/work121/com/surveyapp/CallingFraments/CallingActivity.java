/*
 * Hosts two contact lists in one container. The All Contacts and Used Contacts buttons each
 * replace the shown fragment with a new instance, so every press builds that list afresh.
 */
package work121.com.surveyapp.CallingFraments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import work121.com.surveyapp.R;

/**
 * Calling list: shows AllContacts or UsedContact in one container, All Contacts first.
 */
public class CallingActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calling_layout);
        findViewById(R.id.btnAllContacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new AllContacts());
            }
        });
        findViewById(R.id.btnUsedContacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new UsedContact());
            }
        });
        // Only on a fresh start: after a recreation the fragment manager restores the fragment
        // that was shown, and adding one here would replace it.
        if (savedInstanceState == null) {
            show(new AllContacts());
        }
    }

    private void show(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
