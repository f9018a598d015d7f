// Stand-in for com.android.support:support-v4 (not served): a screen that hosts the framework's
// fragments.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
