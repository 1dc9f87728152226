/*
 * Shows nearby Bluetooth bender tools as RecyclerView rows, each with device name, serial number,
 * a connected marker and a connecting spinner, and hands row taps to a caller-supplied listener.
 * The adapter keeps the caller's list reference and reads it on every bind and count, so the
 * caller must notify the adapter after changing that list. Rows whose tool is already connected
 * ignore taps.
 */
package com.normetra.bendworksgo.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normetra.bendworksgo.R;
import com.normetra.bendworksgo.model.BLEBenderTool;
import com.normetra.bendworksgo.viewModel.ui.BLEBenderToolViewModel;

import java.util.List;
import java.util.Locale;

/**
 * Rows are built from one layout, so a single view type is used and onCreateViewHolder ignores
 * viewType.
 */
public class NearbyBluetoothDevicesListAdapter extends RecyclerView.Adapter<NearbyBluetoothDevicesListAdapter.ViewHolder>{

    private Context mContext;
    private List<BLEBenderToolViewModel> mBLEBenderToolViewModelList;
    private NearbyBluetoothDevicesListAdapter.OnItemClickListener mOnItemClickListener;

    public NearbyBluetoothDevicesListAdapter(Context context, List<BLEBenderToolViewModel> bleBenderToolViewModelList,
                                             NearbyBluetoothDevicesListAdapter.OnItemClickListener onItemClickListener) {
        mContext = context;
        mBLEBenderToolViewModelList = bleBenderToolViewModelList;
        mOnItemClickListener = onItemClickListener;
    }
    /**
     * Caches the row's child views once per inflated row so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View mRootView;
        TextView mDeviceName, mSerialNumber;
        View mConnectionStateView, mConnectingProgressBar;
        public ViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.root_view);
            mDeviceName = itemView.findViewById(R.id.device_name);
            mSerialNumber = itemView.findViewById(R.id.serial_number);
            mConnectionStateView = itemView.findViewById(R.id.txt_connection_state);
            mConnectingProgressBar = itemView.findViewById(R.id.progress_bar);
        }
    }

    @Override
    public NearbyBluetoothDevicesListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_bluetooth_device, parent, false);
        return new NearbyBluetoothDevicesListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NearbyBluetoothDevicesListAdapter.ViewHolder holder, int position) {
        // Reads the holder's current adapter position rather than the position argument.
        BLEBenderToolViewModel bleBenderToolViewModel = mBLEBenderToolViewModelList.get(holder.getAdapterPosition());
        // Null entries, and entries without a tool, are skipped entirely.
        if(bleBenderToolViewModel != null && bleBenderToolViewModel.getBLEBenderTool() != null){
            final BLEBenderTool bleBenderTool = bleBenderToolViewModel.getBLEBenderTool();
            // The connected state is checked when the tap happens, not at bind time, so a tool
            // that connects after binding stops sending taps even before the row is rebound.
            holder.mRootView.setOnClickListener(v -> {
                if(!bleBenderToolViewModel.isConnected())
                if ( mOnItemClickListener != null ) {
                    mOnItemClickListener.onItemClick(bleBenderToolViewModel);
                }
            });
            holder.mDeviceName.setText(bleBenderTool.getDeviceName());
            // Both visibility values and both colours are set on every bind because holders are
            // recycled, and a row reused from a connected tool would otherwise keep its marker and
            // colour.
            holder.mConnectionStateView.setVisibility(bleBenderToolViewModel.isConnected()? View.VISIBLE: View.GONE);
            holder.mConnectingProgressBar.setVisibility(bleBenderToolViewModel.isConnecting()? View.VISIBLE: View.GONE);

            holder.mSerialNumber.setTextColor(bleBenderToolViewModel.isConnected()?
                    mContext.getResources().getColor(R.color.color_tool_connected): Color.BLACK);
            holder.mDeviceName.setTextColor(bleBenderToolViewModel.isConnected()?
                    mContext.getResources().getColor(R.color.color_tool_connected): Color.BLACK);

            // For example, a serial number of ABC123 is shown as "SN: ABC123".
            holder.mSerialNumber.setText(String.format(Locale.US, "SN: %s", bleBenderTool.getSerialNumber()));
        }
    }

    @Override
    public int getItemCount() {
        return mBLEBenderToolViewModelList.size();
    }

    /**
     * Called with the tapped row's view model, only while that tool is not connected.
     */
    public interface OnItemClickListener {
        void onItemClick ( BLEBenderToolViewModel bleBenderToolViewModel );
    }
}
