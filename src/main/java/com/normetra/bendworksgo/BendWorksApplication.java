/*
 * Sets up the app process in onCreate: builds the dependency graph, keeps it and the application
 * in static fields, injects mBLEToolManager, then hands that manager to an activity lifecycle
 * tracker. The order matters, since injection needs the graph and the tracker needs the injected
 * manager.
 */
package com.normetra.bendworksgo;

import android.app.Application;

import com.normetra.bendworksgo.di.BendWorksComponent;
import com.normetra.bendworksgo.di.BendWorksGraph;
import com.normetra.bendworksgo.manager.BLEToolManager;
import com.welsafen.softwaresolutions.connectionwidgetmodule.ConnectionWidgetApplication;

import javax.inject.Inject;

public class BendWorksApplication extends Application {

    private static BendWorksGraph mBendWorksGraph;
    private static BendWorksApplication mBendWorksApplication;

    @Inject
    BLEToolManager mBLEToolManager;

    /**
     * Returns null until onCreate has run.
     */
    public static BendWorksGraph getComponent() {
        return mBendWorksGraph;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mBendWorksApplication = this;
        mBendWorksGraph = BendWorksComponent.Initializer.init(this);

        getComponent().inject(this);

        registerActivityLifecycleCallbacks(new AppLifecycleTracker(mBLEToolManager));

        // Initialize connection widget application
        ConnectionWidgetApplication.init(this, false);
    }

    public static synchronized BendWorksApplication getInstance() {
        return mBendWorksApplication;
    }

}
