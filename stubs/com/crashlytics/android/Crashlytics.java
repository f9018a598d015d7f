// Stand-in for Crashlytics (not served): a kit handed to the Fabric stand-in, which does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
