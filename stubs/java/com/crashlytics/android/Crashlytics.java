// Stand-in for the Crashlytics kit of the Fabric SDK: an inert kit object.
package com.crashlytics.android;

public class Crashlytics {
}
