/*
 * Performs field injection for ConnectionStatusWidgetFragment. injectMembers asks the held
 * provider for a ConnectionStatusWidgetFragmentViewModel on each call and stores it in the
 * fragment's mViewModel through injectMViewModel.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.fragments;

import com.welsafen.softwaresolutions.connectionwidgetmodule.viewmodels.ConnectionStatusWidgetFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectionStatusWidgetFragment_MembersInjector
    implements MembersInjector<ConnectionStatusWidgetFragment>
{

    private final Provider<ConnectionStatusWidgetFragmentViewModel> mViewModelProvider;

    public ConnectionStatusWidgetFragment_MembersInjector(Provider<ConnectionStatusWidgetFragmentViewModel> mViewModelProvider) {
        this.mViewModelProvider = mViewModelProvider;
    }

        public static MembersInjector<ConnectionStatusWidgetFragment> create(Provider<ConnectionStatusWidgetFragmentViewModel> mViewModelProvider) {
        return new ConnectionStatusWidgetFragment_MembersInjector(mViewModelProvider);
    }

    @Override
    public void injectMembers(ConnectionStatusWidgetFragment instance) {
        // Makes one provider call per injection; whether the result is a shared instance depends
        // on the provider.
        injectMViewModel(instance, mViewModelProvider.get());
    }

        public static void injectMViewModel(ConnectionStatusWidgetFragment instance, ConnectionStatusWidgetFragmentViewModel mViewModel) {
        // A direct field write, possible because mViewModel is package-private and this class is
        // in the fragment's package.
        instance.mViewModel = mViewModel;
    }

}
