/*
 * Supplies CSVConverter instances to Dagger: get and newInstance each build a new converter, while
 * create returns one shared factory from a lazily initialised holder class.
 */
package com.normetra.bendworksgo.converter;

import dagger.internal.Factory;

public final class CSVConverter_Factory implements Factory<CSVConverter> {
    @Override
    public CSVConverter get() {
        return newInstance();
    }

  public static CSVConverter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CSVConverter newInstance() {
    return new CSVConverter();
  }

  private static final class InstanceHolder {
    private static final CSVConverter_Factory INSTANCE = new CSVConverter_Factory();
  }
}
