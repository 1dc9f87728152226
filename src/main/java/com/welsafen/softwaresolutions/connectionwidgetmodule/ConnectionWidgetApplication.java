/*
 * Keeps the connection widget module's context and dependency graph in static fields shared by the
 * whole process. init must run before getComponent returns a graph. It stores the context, builds
 * the graph from it, and saves the dark theme choice through the local repository. setComponent
 * replaces the graph with one built elsewhere.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule;

import android.content.Context;

import com.welsafen.softwaresolutions.connectionwidgetmodule.dal.ConnectionWidgetLocalRepo;
import com.welsafen.softwaresolutions.connectionwidgetmodule.di.AppComponent;
import com.welsafen.softwaresolutions.connectionwidgetmodule.di.AppGraph;

public class ConnectionWidgetApplication {

    private static Context mContext;
    private static AppGraph mGraph;

    public static AppGraph getComponent() {
        return mGraph;
    }

    public static void setComponent(AppGraph appGraph) {
        mGraph = appGraph;
    }

    public static void init(Context context, boolean isDarkTheme) {
        mContext = context;
        mGraph = AppComponent.Initializer.init(mContext);

        ConnectionWidgetLocalRepo localRepo = new ConnectionWidgetLocalRepo(context);
        localRepo.setDarkTheme(isDarkTheme);
    }
}
