/*
 * Lets the settings screen read and change three preferences: the measurement unit through the
 * unit manager, and the straight-conduit display and stay-awake flags through the settings
 * repository. It keeps no state of its own, so each getter returns whatever the underlying store
 * holds at that moment.
 */
package com.normetra.bendworksgo.viewModel;

import com.normetra.bendworksgo.dal.local.SettingsRepository;
import com.normetra.bendworksgo.manager.MeasurementUnitManager;

import javax.inject.Inject;

public class SettingsActivityViewModel {

    private MeasurementUnitManager mMeasurementUnitManager;
    private SettingsRepository mSettingsRepository;

    @Inject
    public SettingsActivityViewModel(MeasurementUnitManager measurementUnitManager,
                                     SettingsRepository settingsRepository) {
        mMeasurementUnitManager = measurementUnitManager;
        mSettingsRepository = settingsRepository;
    }

    public void setMeasurementUnit(MeasurementUnitManager.Unit selectedUnit) {
        // The getter below reads from the same manager, so it returns whatever that manager holds
        // after this call.
        mMeasurementUnitManager.setSelectedMeasurementUnit(selectedUnit);
    }

    public MeasurementUnitManager.Unit getCurrentMeasurementUnit() {
        return mMeasurementUnitManager.getSelectedMeasurementUnit();
    }

    public boolean isDisplayStraightConduitsSelected() {
        return mSettingsRepository.isDisplayStraightConduitsSelected();
    }

    public void setIsDisplayStraightConduitsSelected(boolean isSelected) {
        mSettingsRepository.setIsDisplayStraightConduitsSelected(isSelected);
    }

    public boolean isStayAwake() {
        return mSettingsRepository.isStayAwake();
    }

    public void setIsStayAwake(boolean isStayAwake) {
        mSettingsRepository.setStayAwake(isStayAwake);
    }
}
