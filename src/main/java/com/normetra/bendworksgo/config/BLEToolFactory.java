/*
 * Turns a scanned Bluetooth LE device into a bender tool object, or returns null when the device
 * is not a recognised bender. getBLETool checks the service UUID and parses the scan record. It
 * then resolves the connected tool model by its advertised id, and only after that copies signal
 * strength, serial number, scan time and MAC address into a new BLEBenderTool. The device name
 * comes from the product linked to the resolved model, with a localized unknown-model string as
 * the fallback.
 */
package com.normetra.bendworksgo.config;

import android.content.Context;

import com.normetra.bendworksgo.R;
import com.normetra.bendworksgo.dao.config.BleBenderToolScanResponseConverter;
import com.normetra.bendworksgo.manager.ConnectedToolModelManager;
import com.normetra.bendworksgo.model.BLEBenderTool;
import com.normetra.bendworksgo.model.BLEDevice;
import com.normetra.bendworksgo.model.BLETool;
import com.normetra.bendworksgo.model.BleBenderScanResponse;
import com.normetra.bendworksgo.model.ConnectedToolModel;
import com.normetra.bendworksgo.model.Product;

import java.util.List;

public class BLEToolFactory {


    /**
     * Compared case-insensitively with the device's service UUID; a device with any other UUID is
     * never parsed.
     */
    public static final String EMERSON_SERVICE_UUID = "fe20";
    public static final String EMERSON_COMPANY_IDENTIFIER = "04DF";
    public static final String TAG = "BLEToolFactory";


    /**
     * Returns null for a null device, another service UUID, a model id absent from
     * connectedToolModels, or an advertised id not in BenderBLEModelToolIds. A null service UUID,
     * serial number or model list makes the calls below throw.
     */
    public static BLETool getBLETool(BLEDevice bleDevice, List<ConnectedToolModel> connectedToolModels, Context context, List<Product> products, ConnectedToolModelManager connectedToolModelManager) {
        BLEBenderTool bleTool = null;
        if (bleDevice != null) {
            boolean isEmersonService = bleDevice.getServiceUuid().equalsIgnoreCase(EMERSON_SERVICE_UUID);
            if (isEmersonService) {
                BleBenderScanResponse scanResponse = BleBenderToolScanResponseConverter.convertScanRecordToBleBenderToolScanResponse(bleDevice.getScanRecord());
                ConnectedToolModel connectedToolModel = getConnectedToolModelByBluetoothAdvertisedId(connectedToolModels, scanResponse.getBluetoothAdvertisedId());
                // A found model's id overrides the tool model id parsed from the scan; otherwise
                // the parsed value stays and must still match a known model in the check below.
                if (connectedToolModel != null) {
                    scanResponse.setToolModelId(connectedToolModel.getId());
                }
                if (isModelIdValid(connectedToolModels, scanResponse.getToolModelId()) && isBenderBLEToolModelIdValid(String.valueOf(scanResponse.getBluetoothAdvertisedId()))) {
                    bleTool = new BLEBenderTool();
                    bleTool.setRssi(bleDevice.getRssi());
                    bleTool.setSerialNumber(removeExtraSpacesFromString(bleDevice.getSerialNumber()));
                    bleTool.setLastTimeSeenDate(bleDevice.getScanDateTime());
                    bleTool.setMacAddress(bleDevice.getMacAddress());
                    bleTool.updateWithBleBenderScanResponse(scanResponse);
                    // Set last, from the tool model id the tool holds after the scan response has
                    // been applied.
                    bleTool.setDeviceName(getCorrespondingDeviceName(context, connectedToolModels, bleTool.getToolModelId(), products));
                }
            }
        }
        return bleTool;
    }

    /**
     * Returns the first model whose stored advertised id equals the int's decimal text, ignoring
     * case, or null; for example 7 matches "7" but not "07".
     */
    private static ConnectedToolModel getConnectedToolModelByBluetoothAdvertisedId(List<ConnectedToolModel> connectedToolModels, int advertisedBluetoothModelId) {
        for (ConnectedToolModel connectedToolModel : connectedToolModels) {
            if (connectedToolModel.getAdvertisedBluetoothModelId().equalsIgnoreCase(String.valueOf(advertisedBluetoothModelId))) {
                return connectedToolModel;
            }
        }
        return null;
    }

    public static boolean isBenderBLEToolModelIdValid(String advertisedModelId) {
        BLEBenderTool.BenderBLEModelToolIds[] values = BLEBenderTool.BenderBLEModelToolIds.values();

        for (BLEBenderTool.BenderBLEModelToolIds id : values) {
            if (id.getId().equalsIgnoreCase(advertisedModelId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every model is checked, so if several share the id, the last one with a known product names
     * the tool.
     */
    private static String getCorrespondingDeviceName(Context context, List<ConnectedToolModel> connectedToolModels, int toolModelId, List<Product> products) {
        String toolName = context.getString(R.string.tool_model_unknown);
        for (ConnectedToolModel connectedToolModel : connectedToolModels) {
            if (connectedToolModel.getId() == toolModelId) {
                int productId = connectedToolModel.getProductId();
                Product productWithId = getProductWithId(productId, products);
                if (productWithId != null) {
                    toolName = productWithId.getProductName();
                }
            }
        }
        return toolName;
    }

    /**
     * Matches on the product's server id and returns the first hit, or null.
     */
    private static Product getProductWithId(int productId, List<Product> products) {
        for (Product product : products) {
            if (product.getServerId() == productId) {
                return product;
            }
        }
        return null;
    }

    private static boolean isModelIdValid(List<ConnectedToolModel> connectedToolModels, int toolModelId) {
        for (ConnectedToolModel connectedToolModel : connectedToolModels) {
            if (connectedToolModel.getId() == toolModelId) return true;
        }
        return false;
    }

    /**
     * Collapses each whitespace run to one space and then trims, so "  AB   12 " becomes "AB 12";
     * an empty string is returned unchanged.
     */
    private static String removeExtraSpacesFromString(String serialNumber) {
        String modifiedSerialNumber = serialNumber;
        if (!modifiedSerialNumber.isEmpty()) {
            modifiedSerialNumber = modifiedSerialNumber.replaceAll("\\s+", " ");
            modifiedSerialNumber = modifiedSerialNumber.trim();
        }
        return modifiedSerialNumber;
    }
}
