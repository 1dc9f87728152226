/*
 * Builds BLEToolConnectionProxy instances from four providers: the device connection manager, the
 * tool model manager, the product manager and the Context. The get method reads each provider and
 * calls newInstance, which passes the values to the proxy constructor in the same order. The
 * static create method only wraps the four providers.
 */
package com.normetra.bendworksgo.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BLEToolConnectionProxy_Factory implements Factory<BLEToolConnectionProxy> {
  private final Provider<BLEDeviceConnectionManager> bLEDeviceConnectionManagerProvider;

  private final Provider<ConnectedToolModelManager> connectedToolModelManagerProvider;

  private final Provider<ProductManager> productManagerProvider;

  private final Provider<Context> contextProvider;

  public BLEToolConnectionProxy_Factory(
      Provider<BLEDeviceConnectionManager> bLEDeviceConnectionManagerProvider,
      Provider<ConnectedToolModelManager> connectedToolModelManagerProvider,
      Provider<ProductManager> productManagerProvider,
      Provider<Context> contextProvider) {
    this.bLEDeviceConnectionManagerProvider = bLEDeviceConnectionManagerProvider;
    this.connectedToolModelManagerProvider = connectedToolModelManagerProvider;
    this.productManagerProvider = productManagerProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call reads all four providers again and builds a new proxy. Its cached product and tool
   * model lists therefore start empty and belong to that proxy alone.
   */
  @Override
  public BLEToolConnectionProxy get() {
    return newInstance(
        bLEDeviceConnectionManagerProvider.get(),
        connectedToolModelManagerProvider.get(),
        productManagerProvider.get(),
        contextProvider.get());
  }

  public static BLEToolConnectionProxy_Factory create(
      Provider<BLEDeviceConnectionManager> bLEDeviceConnectionManagerProvider,
      Provider<ConnectedToolModelManager> connectedToolModelManagerProvider,
      Provider<ProductManager> productManagerProvider,
      Provider<Context> contextProvider) {
    return new BLEToolConnectionProxy_Factory(
        bLEDeviceConnectionManagerProvider,
        connectedToolModelManagerProvider,
        productManagerProvider,
        contextProvider);
  }

  /**
   * Builds a proxy directly from ready values. The argument order must match the constructor:
   * connection manager, tool model manager, product manager, context.
   */
  public static BLEToolConnectionProxy newInstance(
      BLEDeviceConnectionManager bLEDeviceConnectionManager,
      ConnectedToolModelManager connectedToolModelManager,
      ProductManager productManager,
      Context context) {
    return new BLEToolConnectionProxy(
        bLEDeviceConnectionManager, connectedToolModelManager, productManager, context);
  }
}
