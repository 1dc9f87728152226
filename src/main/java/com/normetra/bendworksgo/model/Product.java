/*
 * Holds a product's server id, name and connected-tool flag, all fixed by the constructor and
 * exposed only through getters.
 */
package com.normetra.bendworksgo.model;

public class Product {

    private int mServerId;
    private String mProductName;
    private boolean mIsConnectedTool;

    public Product(int serverId, String productName, boolean isConnectedTool) {
        mServerId = serverId;
        mProductName = productName;
        mIsConnectedTool = isConnectedTool;
    }

    public int getServerId() {
        return mServerId;
    }

    public String getProductName() {
        return mProductName;
    }

    public boolean isConnectedTool() {
        return mIsConnectedTool;
    }
}
