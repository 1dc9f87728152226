/*
 * Exposes the theme choice to a fragment by delegating to a ConnectionWidgetLocalRepo supplied
 * through constructor injection.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.viewmodels;

import com.welsafen.softwaresolutions.connectionwidgetmodule.dal.ConnectionWidgetLocalRepo;

import javax.inject.Inject;

public class ConnectionStatusWidgetFragmentViewModel
{
    private ConnectionWidgetLocalRepo mConnectionWidgetLocalRepo;

    @Inject
    public ConnectionStatusWidgetFragmentViewModel(ConnectionWidgetLocalRepo connectionWidgetLocalRepo)
    {
        mConnectionWidgetLocalRepo = connectionWidgetLocalRepo;
    }

    public boolean isDarkTheme()
    {
        // Nothing is cached here; each call asks the repository again.
        return mConnectionWidgetLocalRepo.isDarkThemeSelected();
    }
}
