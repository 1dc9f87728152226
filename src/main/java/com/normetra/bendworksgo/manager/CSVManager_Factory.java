/*
 * Dagger Factory for CSVManager: get asks the converter provider for a value on each call and
 * passes it to a new CSVManager, while create and newInstance build the factory or the manager
 * directly.
 */
package com.normetra.bendworksgo.manager;

import com.normetra.bendworksgo.converter.CSVConverter;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A factory that creates {@link CSVManager} instances.
 */
public final class CSVManager_Factory implements Factory<CSVManager> {
  private final Provider<CSVConverter> csvConverterProvider;

  public CSVManager_Factory(Provider<CSVConverter> csvConverterProvider) {
    this.csvConverterProvider = csvConverterProvider;
  }

  @Override
  public CSVManager get() {
    return newInstance(csvConverterProvider.get());
  }

  public static CSVManager_Factory create(Provider<CSVConverter> csvConverterProvider) {
    return new CSVManager_Factory(csvConverterProvider);
  }

  public static CSVManager newInstance(CSVConverter csvConverter) {
    return new CSVManager(csvConverter);
  }
}
