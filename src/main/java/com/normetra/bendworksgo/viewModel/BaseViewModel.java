/*
 * Gives screens shared app state: the stay-awake setting from the settings repository, plus the
 * Bluetooth tool connection held by the tool manager. Listener registration and the connected-tool
 * lookup are passed straight through to the manager.
 */
package com.normetra.bendworksgo.viewModel;

import com.normetra.bendworksgo.dal.local.SettingsRepository;
import com.normetra.bendworksgo.manager.BLEToolManager;
import com.normetra.bendworksgo.model.BLEBenderTool;

import javax.inject.Inject;

public class BaseViewModel {

    private BLEToolManager mBLEToolManager;
    private SettingsRepository mSettingsRepository;

    /**
     * Both collaborators come from dependency injection, and each method below delegates to them
     * without keeping its own copy, so results always reflect their current state.
     */
    @Inject
    public BaseViewModel(BLEToolManager bleToolManager, SettingsRepository settingsRepository) {
        mBLEToolManager = bleToolManager;
        mSettingsRepository = settingsRepository;
    }

    public boolean isStayAwake() {
        return mSettingsRepository.isStayAwake();
    }

    public void addOnConnectionChangedListener(BLEToolManager.OnConnectionChangedListener onConnectionChangedListener) {
        mBLEToolManager.addOnConnectionChangedListener(onConnectionChangedListener);
    }

    public void removeOnConnectionChangedListener(BLEToolManager.OnConnectionChangedListener onConnectionChangedListener) {
        mBLEToolManager.removeOnConnectionChangedListener(onConnectionChangedListener);
    }

    public BLEBenderTool getConnectedTool() {
        return mBLEToolManager.getConnectedBLETool();
    }
}
