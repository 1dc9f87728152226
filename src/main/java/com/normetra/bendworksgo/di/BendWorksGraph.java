package com.normetra.bendworksgo.di;

import com.normetra.bendworksgo.BendWorksApplication;
import com.normetra.bendworksgo.view.activities.BendProjectDetailsActivity;
import com.normetra.bendworksgo.view.activities.BendProjectListActivity;
import com.normetra.bendworksgo.view.activities.CreateProjectActivity;
import com.normetra.bendworksgo.view.activities.ImportBendFileActivity;
import com.normetra.bendworksgo.view.activities.SettingsActivity;
import com.normetra.bendworksgo.view.activities.TermsAndConditionsActivity;
import com.normetra.bendworksgo.view.customViews.BendDetailsView;
import com.normetra.bendworksgo.view.customViews.BendOperationCustomView;
import com.normetra.bendworksgo.view.fragments.BluetoothScanningDialogFragment;
import com.normetra.bendworksgo.view.fragments.FragmentConduitDetails;

public interface BendWorksGraph {
    void inject(BendWorksApplication bendWorksApplication);

    void inject(BendProjectListActivity bendProjectListActivity);

    void inject(BendDetailsView bendDetailsView);

    void inject(CreateProjectActivity createProjectActivity);

    void inject(ImportBendFileActivity importBendFileActivity);

    void inject(BendProjectDetailsActivity bendProjectDetailsActivity);

    void inject(SettingsActivity settingsActivity);

    void inject(BendOperationCustomView bendOperationCustomView);

    void inject(TermsAndConditionsActivity termsAndConditionsActivity);

    void inject(BluetoothScanningDialogFragment bluetoothScanningDialogFragment);

    void inject(FragmentConduitDetails fragmentConduitDetails);
}
