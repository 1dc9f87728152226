package com.normetra.bendworksgo;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * Robolectric runs this in place of BendWorksApplication. Android creates the manifest's content
 * providers before Application.onCreate; Robolectric does not, so Picasso's is set up here.
 */
public class TestBendWorksApplication extends BendWorksApplication {

    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
        super.onCreate();
    }
}
