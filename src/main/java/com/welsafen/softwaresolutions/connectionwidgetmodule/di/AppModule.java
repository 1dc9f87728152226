/*
 * Dagger module that returns the Context passed to its constructor whenever the graph asks for a
 * Context, the same instance on every call.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    private Context mContext;

    public AppModule(Context context) {
        this.mContext = context;
    }

    @Provides
    public Context getContext() {
        return mContext;
    }


}
