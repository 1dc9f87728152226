package com.normetra.bendworksgo.view.activities;

import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.normetra.bendworksgo.manager.BLEToolManager;
import com.normetra.bendworksgo.model.BLEBenderTool;
import com.normetra.bendworksgo.viewModel.BaseViewModel;

import javax.inject.Inject;

/**
 * Base of every screen: keeps the screen on when the stay-awake setting says so, and reports
 * changes of the bender connection on the main thread while the screen is resumed.
 */
public class BendWorksBaseActivity extends AppCompatActivity {

    @Inject
    BaseViewModel mBaseViewModel;

    private final BLEToolManager.OnConnectionChangedListener mOnConnectionChangedListener =
            () -> runOnUiThread(() -> onConnectionChanged(mBaseViewModel.getConnectedTool()));

    @Override
    protected void onResume() {
        super.onResume();
        setupStayAwake();
        mBaseViewModel.addOnConnectionChangedListener(mOnConnectionChangedListener);
    }

    @Override
    protected void onPause() {
        mBaseViewModel.removeOnConnectionChangedListener(mOnConnectionChangedListener);
        super.onPause();
    }

    protected void setupStayAwake() {
        if (mBaseViewModel.isStayAwake()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    protected void onConnectionChanged(BLEBenderTool benderTool) {
    }
}
