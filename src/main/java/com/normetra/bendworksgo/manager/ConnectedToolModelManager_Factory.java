/*
 * Dagger Factory for the argument-free ConnectedToolModelManager; get and newInstance build a new
 * manager on each call.
 */
package com.normetra.bendworksgo.manager;

import dagger.internal.Factory;

/**
 * A factory that creates {@link ConnectedToolModelManager} instances.
 */
public final class ConnectedToolModelManager_Factory implements Factory<ConnectedToolModelManager> {
  @Override
  public ConnectedToolModelManager get() {
    return newInstance();
  }

  public static ConnectedToolModelManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConnectedToolModelManager newInstance() {
    return new ConnectedToolModelManager();
  }

  /**
   * The holder class is initialized on first use of create, so the one shared factory is made
   * lazily and thread-safely.
   */
  private static final class InstanceHolder {
    private static final ConnectedToolModelManager_Factory INSTANCE = new ConnectedToolModelManager_Factory();
  }
}
