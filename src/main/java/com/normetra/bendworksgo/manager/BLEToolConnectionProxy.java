/*
 * Turns raw BLE scan results into the app's tool objects and passes connection requests straight
 * to the device connection manager. A scan maps each emitted device list through BLEToolFactory,
 * together with two lists fetched lazily from the tool model and product managers. Those lists are
 * cached in fields on first use and reused by every later scan on this instance. The other public
 * methods only pass their calls on to the connection manager.
 */
package com.normetra.bendworksgo.manager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.normetra.bendworksgo.config.BLEToolFactory;
import com.normetra.bendworksgo.interfaces.BLEScanner;
import com.normetra.bendworksgo.model.BLEDevice;
import com.normetra.bendworksgo.model.BLETool;
import com.normetra.bendworksgo.model.ConnectedToolModel;
import com.normetra.bendworksgo.model.Product;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Facade class for BLE and tools
 */

public class BLEToolConnectionProxy {
    public final String TAG = this.getClass().getSimpleName();

    /**
     * Three hours in milliseconds: 3 × 60 × 60 × 1000 = 10,800,000.
     */
    private long LAST_SEEN_INTERVAL_LOG_EVENT = 3 * 60 * 60 * 1000;

    private BLEDeviceConnectionManager mBLEDeviceConnectionManager;
    private ConnectedToolModelManager mConnectedToolModelManager;
    private ProductManager mProductManager;
    private Context mContext;

    /**
     * Filled on first use in convertBleDevicesToBleTools and not reloaded afterwards, so products
     * added later are not seen by this instance.
     */
    private List<Product> mProductsList;

    /**
     * Loaded the same way as mProductsList: fetched once, then kept for every later conversion.
     */
    private List<ConnectedToolModel> mAllowedConnectedToolModelList;

    @Inject
    public BLEToolConnectionProxy(BLEDeviceConnectionManager bleDeviceConnectionManager, ConnectedToolModelManager connectedToolModelManager, ProductManager productManager, Context context) {
        this.mContext = context;
        mBLEDeviceConnectionManager = bleDeviceConnectionManager;
        mConnectedToolModelManager = connectedToolModelManager;
        mProductManager = productManager;
    }

    /**
     * Call to scan for devices
     */
    public Observable<List<BLETool>> scan(BLEScanner.ScanMode scanMode) {
        return mBLEDeviceConnectionManager.scan(scanMode)
                .map(this::convertBleDevicesToBleTools);
    }

    /**
     * Convert the list of BLEDevices into BLETools.
     *
     * @param devices
     */
    private List<BLETool> convertBleDevicesToBleTools(List<BLEDevice> devices) {
        // Holds the lock of the device list passed in while iterating, so code that changes the
        // same list under that lock cannot do so mid-loop.
        synchronized (devices) {
            final List<BLETool> bleToolsList = new ArrayList<>();
            for (BLEDevice device : devices) {
                // The lazy fetches sit inside the loop, so an empty device list triggers none. If
                // a manager returns null, the fetch repeats for the next device.
                if (mAllowedConnectedToolModelList == null){
                    mAllowedConnectedToolModelList = mConnectedToolModelManager.getListOfAvailableToolModel();
                }

                if (mProductsList == null){
                    mProductsList = mProductManager.getAllProducts();
                }

                // Devices the factory cannot match yield null and are dropped. For example, three
                // devices with one unmatched give a list of two tools.
                BLETool bleTool = BLEToolFactory.getBLETool(device, mAllowedConnectedToolModelList, mContext, mProductsList, mConnectedToolModelManager);
                if (bleTool != null) {
                    bleToolsList.add(bleTool);
                }
            }

            return bleToolsList;
        }
    }

    /**
     * Call to check if the bluetooth adapter is turned ON
     * @return true if the adapter is turned on, false otherwise
     */
    public boolean isBluetoothOn(){
        // The null check comes first, so a missing adapter returns false instead of throwing.
        return mBLEDeviceConnectionManager.getBluetoothAdapter() != null && mBLEDeviceConnectionManager.getBluetoothAdapter().isEnabled();
    }

    /**
     * Stops scanning for new devices
     */
    public void stopScan() {
        mBLEDeviceConnectionManager.stopScan();
    }

    public List<BluetoothDevice> getConnectedDevices(){
        return mBLEDeviceConnectionManager.getConnectedDevices();
    }

    public Observable<Integer> connect(String macAddress) {
        return mBLEDeviceConnectionManager.connect(macAddress);
    }

    public void disconnect() {
        mBLEDeviceConnectionManager.disconnect();
    }

    public boolean isConnectedToMacAddress(String macAddress){
        return mBLEDeviceConnectionManager.isConnectedToBLEDeviceWithAddress(macAddress);
    }
}
