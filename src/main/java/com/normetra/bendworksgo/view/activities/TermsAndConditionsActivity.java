/*
 * Shows a toolbar with a back arrow above a WebView, which loads a bundled HTML page once the
 * views are bound.
 */
package com.normetra.bendworksgo.view.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.normetra.bendworksgo.BendWorksApplication;
import com.normetra.bendworksgo.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the terms and conditions page that ships with the app. Start TermsAndConditionsActivity_.
 */
@EActivity(R.layout.activity_terms_and_conditions)
public class TermsAndConditionsActivity extends BendWorksBaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.web_view)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected after super.onCreate; this class declares no injected field of its own.
        BendWorksApplication.getComponent().inject(this);
    }

    @AfterViews
    public void setupViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.terms_and_conditions);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        // The android_asset path points into the app's assets folder, so the page must ship as
        // assets/terms_and_conditions.html.
        mWebView.loadUrl("file:///android_asset/terms_and_conditions.html");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow is routed to onBackPressed so that it acts like the back key;
        // returning true stops further handling of the item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
