/*
 * Supplies ProductManager instances, which take no dependencies, through Dagger's Factory
 * interface. create returns one shared factory held by a nested holder class, and get constructs a
 * new manager on each call.
 */
package com.normetra.bendworksgo.manager;

import dagger.internal.Factory;

public final class ProductManager_Factory implements Factory<ProductManager> {
  @Override
  public ProductManager get() {
    return newInstance();
  }

  public static ProductManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProductManager newInstance() {
    return new ProductManager();
  }

  private static final class InstanceHolder {
    private static final ProductManager_Factory INSTANCE = new ProductManager_Factory();
  }
}
