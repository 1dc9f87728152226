/*
 * Supplies the fixed list of tool models the app can connect to: one model, built from the tool
 * factory's service UUID and company identifier constants.
 */
package com.normetra.bendworksgo.manager;

import com.normetra.bendworksgo.config.BLEToolFactory;
import com.normetra.bendworksgo.model.ConnectedToolModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ConnectedToolModelManager {

    @Inject
    public ConnectedToolModelManager() {

    }

    public List<ConnectedToolModel> getListOfAvailableToolModel() {
        // A new list is built on each call, so callers may change it without affecting later
        // calls.
        List<ConnectedToolModel> connectedToolModelList = new ArrayList<>();
        connectedToolModelList.add(
                new ConnectedToolModel(1, 2, null, 3,
                        "881GX Bender",
                        true, BLEToolFactory.EMERSON_SERVICE_UUID, "10003", BLEToolFactory.EMERSON_COMPANY_IDENTIFIER));
        return connectedToolModelList;
    }
}
