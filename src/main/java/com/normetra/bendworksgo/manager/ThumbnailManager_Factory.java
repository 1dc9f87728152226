/*
 * Builds ThumbnailManager instances for Dagger's Factory interface from a Context provider. get
 * resolves the provider and constructs a new manager on each call. create wraps a provider in a
 * new factory, and newInstance constructs a manager directly from a Context.
 */
package com.normetra.bendworksgo.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThumbnailManager_Factory implements Factory<ThumbnailManager> {
  private final Provider<Context> contextProvider;

  public ThumbnailManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ThumbnailManager get() {
    return newInstance(contextProvider.get());
  }

  public static ThumbnailManager_Factory create(Provider<Context> contextProvider) {
    return new ThumbnailManager_Factory(contextProvider);
  }

  public static ThumbnailManager newInstance(Context context) {
    return new ThumbnailManager(context);
  }
}
