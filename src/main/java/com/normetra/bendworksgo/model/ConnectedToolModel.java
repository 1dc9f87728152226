/*
 * Describes one connected tool model: its id, category and product ids and names, and whether it
 * was registered in the cloud during production. It also holds the Bluetooth service UUID,
 * advertised model id and company id. Every field is set once by the constructor and exposed only
 * through getters.
 */
package com.normetra.bendworksgo.model;

public class ConnectedToolModel {

    private int mId;
    private int mCategoryId;
    private String mCategoryName;
    private int mProductId;
    private String mProductName;
    private boolean mCloudRegisteredDuringProduction;
    private String mBluetoothServiceUuid;
    private String mAdvertisedBluetoothModelId;
    private String mBluetoothCompanyId;

    /**
     * The nine arguments must come in this order. The three Bluetooth strings are adjacent and
     * share one type, so the compiler will not catch them being swapped.
     */
    public ConnectedToolModel(int id, int categoryId, String categoryName, int productId, String productName, boolean cloudRegisteredDuringProduction, String bluetoothServiceUuid, String advertisedBluetoothModelId, String bluetoothCompanyId) {
        mId = id;
        mCategoryId = categoryId;
        mCategoryName = categoryName;
        mProductId = productId;
        mProductName = productName;
        mCloudRegisteredDuringProduction = cloudRegisteredDuringProduction;
        mBluetoothServiceUuid = bluetoothServiceUuid;
        mAdvertisedBluetoothModelId = advertisedBluetoothModelId;
        mBluetoothCompanyId = bluetoothCompanyId;
    }

    public int getId() {
        return mId;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public int getProductId() {
        return mProductId;
    }

    public String getProductName() {
        return mProductName;
    }

    public boolean isCloudRegisteredDuringProduction() {
        return mCloudRegisteredDuringProduction;
    }

    public String getBluetoothServiceUuid() {
        return mBluetoothServiceUuid;
    }

    public String getAdvertisedBluetoothModelId() {
        return mAdvertisedBluetoothModelId;
    }

    public String getBluetoothCompanyId() {
        return mBluetoothCompanyId;
    }
}
