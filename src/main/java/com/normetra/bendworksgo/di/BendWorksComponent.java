package com.normetra.bendworksgo.di;

import android.content.Context;

import dagger.Component;

import javax.inject.Singleton;

/**
 * A singleton-scoped graph built from BendWorksModule, which exposes the injection targets of
 * BendWorksGraph.
 */
@Singleton
@Component(modules = BendWorksModule.class)
public interface BendWorksComponent extends BendWorksGraph {

    final class Initializer {
        /**
         * The module has only a Context constructor, so it must be passed in explicitly here.
         */
        public static BendWorksComponent init(Context context) {
            return DaggerBendWorksComponent.builder()
                    .bendWorksModule(new BendWorksModule(context))
                    .build();
        }
    }
}
