package com.normetra.bendworksgo.view.activities;

import android.os.Bundle;

import com.normetra.bendworksgo.BendWorksApplication;
import com.normetra.bendworksgo.viewModel.CreateConduitActivityViewModel;

import javax.inject.Inject;

public class ImportBendFileActivity extends BendWorksBaseActivity {

    @Inject
    CreateConduitActivityViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BendWorksApplication.getComponent().inject(this);
    }
}
