/*
 * Wraps a bender tool model for the UI and reports its connection state by comparing the tool's
 * status with the connection manager's state constants.
 */
package com.normetra.bendworksgo.viewModel.ui;

import com.normetra.bendworksgo.manager.BLEDeviceConnectionManager;
import com.normetra.bendworksgo.model.BLEBenderTool;

public class BLEBenderToolViewModel {
    private BLEBenderTool mBLEBenderTool;

    public BLEBenderToolViewModel(BLEBenderTool bleBenderTool){
        mBLEBenderTool = bleBenderTool;
    }

    public BLEBenderTool getBLEBenderTool() {
        return mBLEBenderTool;
    }

    public void setBLEBenderTool(BLEBenderTool bleBenderTool) {
        mBLEBenderTool = bleBenderTool;
    }

    public boolean isConnected(){
        return mBLEBenderTool.getConnectionStatus() == BLEDeviceConnectionManager.STATE_CONNECTED;
    }

    /**
     * Each check tests one constant, so a status that is neither connected nor connecting gives
     * false from both; a null tool makes either check throw.
     */
    public boolean isConnecting(){
        return mBLEBenderTool.getConnectionStatus() == BLEDeviceConnectionManager.STATE_CONNECTING;
    }
}
