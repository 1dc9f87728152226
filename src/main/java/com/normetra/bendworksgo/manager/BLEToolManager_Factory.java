/*
 * Dagger Factory that builds a BLEToolManager from three providers. get takes one value from each
 * provider on every call and passes them to the constructor in the order context, connection
 * proxy, communication manager. The factory keeps no instance, so each get returns a new manager.
 * create wraps providers into a factory, and newInstance builds a manager from values already in
 * hand.
 */
package com.normetra.bendworksgo.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A factory that creates {@link BLEToolManager} instances.
 */
public final class BLEToolManager_Factory implements Factory<BLEToolManager> {
  /**
   * Providers are stored and queried on each get, not at construction, so their values are
   * resolved only when a manager is built.
   */
  private final Provider<Context> contextProvider;
  private final Provider<BLEToolConnectionProxy> bleToolConnectionProxyProvider;
  private final Provider<BLEBenderToolCommunicationManager> bleBenderToolCommunicationManagerProvider;

  public BLEToolManager_Factory(
      Provider<Context> contextProvider,
      Provider<BLEToolConnectionProxy> bleToolConnectionProxyProvider,
      Provider<BLEBenderToolCommunicationManager> bleBenderToolCommunicationManagerProvider) {
    this.contextProvider = contextProvider;
    this.bleToolConnectionProxyProvider = bleToolConnectionProxyProvider;
    this.bleBenderToolCommunicationManagerProvider = bleBenderToolCommunicationManagerProvider;
  }

  @Override
  public BLEToolManager get() {
    return newInstance(
        contextProvider.get(),
        bleToolConnectionProxyProvider.get(),
        bleBenderToolCommunicationManagerProvider.get());
  }

  public static BLEToolManager_Factory create(
      Provider<Context> contextProvider,
      Provider<BLEToolConnectionProxy> bleToolConnectionProxyProvider,
      Provider<BLEBenderToolCommunicationManager> bleBenderToolCommunicationManagerProvider) {
    return new BLEToolManager_Factory(
        contextProvider,
        bleToolConnectionProxyProvider,
        bleBenderToolCommunicationManagerProvider);
  }

  public static BLEToolManager newInstance(
      Context context,
      BLEToolConnectionProxy bleToolConnectionProxy,
      BLEBenderToolCommunicationManager bleBenderToolCommunicationManager) {
    return new BLEToolManager(
        context, bleToolConnectionProxy, bleBenderToolCommunicationManager);
  }
}
