// Stand-in for com.android.support:support-v4 (not served): hands on to the framework's Fragment.
package android.support.v4.app;

/**
 * Unlike the support library's Fragment, this one extends the framework's.
 */
public class Fragment extends android.app.Fragment {
}
