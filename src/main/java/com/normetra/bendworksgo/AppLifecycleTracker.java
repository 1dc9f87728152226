package com.normetra.bendworksgo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.normetra.bendworksgo.manager.BLEToolManager;

/**
 * Scans for bender tools while the app is in the foreground: from its first started activity
 * until its last stopped one, when the scan stops and the tool is disconnected.
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private final BLEToolManager mBLEToolManager;
    private int mNumberOfStartedActivities = 0;

    public AppLifecycleTracker(BLEToolManager bleToolManager) {
        mBLEToolManager = bleToolManager;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mNumberOfStartedActivities == 0) {
            mBLEToolManager.startScanningForBenderBLETools();
        }
        mNumberOfStartedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mNumberOfStartedActivities--;
        if (mNumberOfStartedActivities == 0) {
            mBLEToolManager.stopScanAndDisconnect();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
