/*
 * Builds ConnectionStatusWidgetFragmentViewModel instances for Dagger: create wraps a repository
 * provider, and each get pulls a repository from it and passes it to newInstance, which calls the
 * injected constructor.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.viewmodels;

import com.welsafen.softwaresolutions.connectionwidgetmodule.dal.ConnectionWidgetLocalRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionStatusWidgetFragmentViewModel_Factory implements Factory<ConnectionStatusWidgetFragmentViewModel> {
  private final Provider<ConnectionWidgetLocalRepo> connectionWidgetLocalRepoProvider;

  public ConnectionStatusWidgetFragmentViewModel_Factory(Provider<ConnectionWidgetLocalRepo> connectionWidgetLocalRepoProvider) {
    this.connectionWidgetLocalRepoProvider = connectionWidgetLocalRepoProvider;
  }

  @Override
  public ConnectionStatusWidgetFragmentViewModel get() {
    // The provider is asked on every get, so whether view models share one repository depends on
    // how that provider is scoped.
    return newInstance(connectionWidgetLocalRepoProvider.get());
  }

  public static ConnectionStatusWidgetFragmentViewModel_Factory create(
      Provider<ConnectionWidgetLocalRepo> connectionWidgetLocalRepoProvider) {
    return new ConnectionStatusWidgetFragmentViewModel_Factory(connectionWidgetLocalRepoProvider);
  }

  /**
   * Static, so code already holding a repository can build the view model without a provider.
   */
  public static ConnectionStatusWidgetFragmentViewModel newInstance(
      ConnectionWidgetLocalRepo connectionWidgetLocalRepo) {
    return new ConnectionStatusWidgetFragmentViewModel(connectionWidgetLocalRepo);
  }
}
