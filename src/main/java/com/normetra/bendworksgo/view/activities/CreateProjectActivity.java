package com.normetra.bendworksgo.view.activities;

import android.os.Bundle;

import com.normetra.bendworksgo.BendWorksApplication;
import com.normetra.bendworksgo.viewModel.CreateProjectActivityViewModel;

import javax.inject.Inject;

public class CreateProjectActivity extends BendWorksBaseActivity {

    @Inject
    CreateProjectActivityViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BendWorksApplication.getComponent().inject(this);
    }
}
