/*
 * Builds BLEBenderToolCommunicationManager instances from a provider of the connection manager.
 * The constructor of the built class subscribes to its own operation queue at once.
 */
package com.normetra.bendworksgo.manager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BLEBenderToolCommunicationManager_Factory implements Factory<BLEBenderToolCommunicationManager> {
  private final Provider<BLEDeviceConnectionManager> bleDeviceConnectionManagerProvider;

  public BLEBenderToolCommunicationManager_Factory(
      Provider<BLEDeviceConnectionManager> bleDeviceConnectionManagerProvider) {
    this.bleDeviceConnectionManagerProvider = bleDeviceConnectionManagerProvider;
  }

  /**
   * Each call asks the provider for a connection manager and builds a new manager, so every
   * instance has its own queue, result stream and subscription.
   */
  @Override
  public BLEBenderToolCommunicationManager get() {
    return newInstance(bleDeviceConnectionManagerProvider.get());
  }

  public static BLEBenderToolCommunicationManager_Factory create(
      Provider<BLEDeviceConnectionManager> bleDeviceConnectionManagerProvider) {
    return new BLEBenderToolCommunicationManager_Factory(bleDeviceConnectionManagerProvider);
  }

  /**
   * Builds one manager directly from a connection manager, without going through a provider.
   */
  public static BLEBenderToolCommunicationManager newInstance(
      BLEDeviceConnectionManager bleDeviceConnectionManager) {
    return new BLEBenderToolCommunicationManager(bleDeviceConnectionManager);
  }
}
