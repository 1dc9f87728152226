/*
 * Supplies ConnectionWidgetLocalRepo instances to Dagger. get() pulls a Context from the held
 * Provider on each call and passes it to newInstance, which constructs a fresh repo, so every call
 * returns a new object rather than a shared one.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.dal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionWidgetLocalRepo_Factory implements Factory<ConnectionWidgetLocalRepo> {
  private final Provider<Context> contextProvider;

  public ConnectionWidgetLocalRepo_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectionWidgetLocalRepo get() {
    return newInstance(contextProvider.get());
  }

  public static ConnectionWidgetLocalRepo_Factory create(Provider<Context> contextProvider) {
    return new ConnectionWidgetLocalRepo_Factory(contextProvider);
  }

  /**
   * Static entry point that skips the Provider, for callers that already hold a Context.
   */
  public static ConnectionWidgetLocalRepo newInstance(Context context) {
    return new ConnectionWidgetLocalRepo(context);
  }
}
