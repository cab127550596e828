// Stand-in for Crashlytics (a crash-report service that can't be had here): a kit handed to Fabric.with.
package com.crashlytics.android;

public class Crashlytics {
}
