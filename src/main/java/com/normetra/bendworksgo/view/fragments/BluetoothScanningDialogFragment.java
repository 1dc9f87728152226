/*
 * Shows a dialog that lists nearby Bluetooth devices. Until Bluetooth is on, GPS location is
 * enabled and fine-location permission is granted, it shows setup rows instead of the list. A
 * Handler-posted runnable re-reads those three conditions from onResume until onStop.
 * onActivityResult restarts that check as soon as the user returns from an enable-Bluetooth or
 * settings screen. The injected view model owns the scan and the device list: it reports scan
 * events and failed connections through a listener, and a tapped row is handed back to it to
 * connect. onStart sizes the dialog window to a fixed fraction of the display.
 */
package com.normetra.bendworksgo.view.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normetra.bendworksgo.BendWorksApplication;
import com.normetra.bendworksgo.R;
import com.normetra.bendworksgo.view.adapter.NearbyBluetoothDevicesListAdapter;
import com.normetra.bendworksgo.viewModel.BluetoothScanningDialogFragmentViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BluetoothScanningDialogFragment extends DialogFragment {

    /**
     * Help image overlay: the help button shows it, and tapping the image hides it again.
     */
    private View mImageHowToEnableBluetoothOnLDM;
    private View mBtnHowToEnableBluetoothOnLDM;

    /**
     * Injected in onViewCreated, not onCreate, so this is null until the view exists. The listener
     * setup, onResume, onStop and row clicks all run after that point.
     */
    @Inject
    BluetoothScanningDialogFragmentViewModel mViewModel;

    // Bluetooth permissions variables
    private final Handler mPermissionsHandler = new Handler();
    /**
     * Created on first use and then reused, so every removeCallbacks call targets the same object
     * that was posted. The Handler above has no explicit Looper, so it posts to the thread that
     * built the fragment, which is the thread that changes these views.
     */
    private Runnable mPermissionsRunnable;
    /**
     * Each of these three rows is visible while its own condition fails, and
     * mContainerBluetoothScanningPermissions is visible while any one of them fails.
     */
    private View mContainerTurnBluetoothOn;
    private View mContainerLocationPermission;
    private View mContainerEnableLocationServices;
    private View mContainerBluetoothScanningPermissions;

    private View mTurnOnBluetooth;
    private View mTurnOnLocationServices;
    private View mLocationPermissionRequestButton;

    // Nearby Bluetooth Devices
    private RecyclerView mNearbyBluetoothDevicesList;
    private ProgressBar mProgressBar;
    private View mHeaderView;
    private View mContainerNearbyBluetoothDevices;

    /**
     * Built in onViewCreated from the list that getBLEBenderToolViewModelList returns and from
     * mOnItemClickListener.
     */
    private NearbyBluetoothDevicesListAdapter mNearbyBluetoothDevicesListAdapter;
    private NearbyBluetoothDevicesListAdapter.OnItemClickListener mOnItemClickListener;

    public BluetoothScanningDialogFragment() {
    }


    /**
     * The argument bundle stays empty because all dialog state comes from the injected view model.
     */
    public static BluetoothScanningDialogFragment newInstance() {
        Bundle args = new Bundle();
        BluetoothScanningDialogFragment fragment = new BluetoothScanningDialogFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Example: on a 1080 x 1920 display the window becomes (int) 907.2 = 907 px wide and 1440
        // px tall.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        final float SIZE_FACTOR_X = 0.84f;
        final float SIZE_FACTOR_Y = 0.75f;
        Dialog dialog = getDialog();
        // getDialog and its window can be null when the fragment is not shown as a dialog, so the
        // resize is skipped in that case.
        if (dialog != null && dialog.getWindow() != null)
            dialog.getWindow().setLayout((int) (width * SIZE_FACTOR_X), (int) (height * SIZE_FACTOR_Y));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a non-null container, the two-argument inflate attaches the layout to it and
        // returns the container rather than the inflated root.
        View view = inflater.inflate(R.layout.fragment_bluetooth_scanning_dialog, container);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Window.requestFeature takes effect only before the window's content is set, so it is
            // called while the view is still being built.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status poll and scanning start on every resume. onStop stops the poll and releases
        // the scanning resources, so both come back on the next resume.
        setupPermissionsVisibilityRepeatedly();
        mViewModel.startScanning();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPermissionsHandler.removeCallbacks(mPermissionsRunnable);
        mViewModel.deallocateScanningResources();
    }


    /**
     * Redraws every row through a full data-set change. It serves both the scan-start and the
     * data-changed callbacks.
     */
    public void notifyDatasetChanged() {
        mNearbyBluetoothDevicesListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Must come before the next lines, which are the first uses of mViewModel.
        BendWorksApplication.getComponent().inject(this);
        // A tapped row passes its own view model to connectToBluetoothDevice. A failed attempt
        // comes back through onFailedToConnect below.
        mOnItemClickListener = bleToolViewModel -> {
            mViewModel.connectToBluetoothDevice(bleToolViewModel);
        };

        mViewModel.setOnBluetoothScanningListener(new BluetoothScanningDialogFragmentViewModel.OnBluetoothScanningListener() {
            @Override
            public void onScanningStarted() {
                notifyDatasetChanged();
            }

            @Override
            public void onDataSetChanged() {
                notifyDatasetChanged();
            }

            // Nothing changes when a scan finishes. The progress bar's visibility is set only by
            // the permissions check.
            @Override
            public void onScanningFinished() {
            }

            @Override
            public void onFailedToConnect() {
                showFailedToConnectPopup();
            }
        });

        mImageHowToEnableBluetoothOnLDM = v.findViewById(R.id.img_how_to_enable_bluetooth_on_bender);
        mNearbyBluetoothDevicesList = v.findViewById(R.id.nearby_bluetooth_devices_list);
        mProgressBar = v.findViewById(R.id.progress_bar);
        mHeaderView = v.findViewById(R.id.container_header_view);

        mContainerNearbyBluetoothDevices = v.findViewById(R.id.container_nearby_bluetooth_devices);

        View btnClose = v.findViewById(R.id.btn_close);
        // Returning true on ACTION_DOWN is what lets this view receive the later ACTION_UP. Alpha
        // 0.5 gives pressed feedback, and any other action returns false.
        btnClose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.setAlpha(0.5f);
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.setAlpha(1);
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        // Enable Bluetooth on your Bender help steps
        mBtnHowToEnableBluetoothOnLDM = v.findViewById(R.id.btn_enable_bender_bluetooth);
        // Same press pattern as the close button, but releasing shows the help image instead of
        // dismissing.
        mBtnHowToEnableBluetoothOnLDM.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.setAlpha(0.5f);
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.setAlpha(1);
                        mImageHowToEnableBluetoothOnLDM.setEnabled(true);
                        mImageHowToEnableBluetoothOnLDM.setVisibility(View.VISIBLE);
                        return true;
                    }
                }
                return false;
            }
        });
        // Tapping the image hides it and disables it until the help button shows it again.
        mImageHowToEnableBluetoothOnLDM.setOnClickListener((clickedView) -> {
            mImageHowToEnableBluetoothOnLDM.setEnabled(false);
            mImageHowToEnableBluetoothOnLDM.setVisibility(View.GONE);
        });

        // Must run before the first status check, which writes to the containers found here. It
        // runs in onViewCreated, before onResume starts that check.
        setupPermissionsButtonsClickListeners(v);

        mNearbyBluetoothDevicesListAdapter = new NearbyBluetoothDevicesListAdapter(getActivity(), mViewModel.getBLEBenderToolViewModelList(), mOnItemClickListener);

        notifyDatasetChanged();

        mNearbyBluetoothDevicesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mNearbyBluetoothDevicesList.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that adapter changes never alter its own size, so it need not
        // re-measure itself on each update.
        mNearbyBluetoothDevicesList.setHasFixedSize(true);
        mNearbyBluetoothDevicesList.setAdapter(mNearbyBluetoothDevicesListAdapter);
    }


    /**
     * The isAdded and getActivity guard skips the alert once the fragment is detached.
     * runOnUiThread makes the method usable from whatever thread delivers the listener callback.
     */
    private void showFailedToConnectPopup() {
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.failed_to_connect)
                        .setPositiveButton(getString(R.string.ok), null)
                        .show();
            });
        }
    }

    /**
     * Finds the three setup buttons and the four status containers, then wires each button to its
     * action.
     */
    private void setupPermissionsButtonsClickListeners(@NonNull final View v) {

        mTurnOnBluetooth = v.findViewById(R.id.btn_turn_bluetooth_on);
        mTurnOnLocationServices = v.findViewById(R.id.btn_enable_location_services);
        mLocationPermissionRequestButton = v.findViewById(R.id.btn_request_location_permission);

        mContainerBluetoothScanningPermissions = v.findViewById(R.id.container_bluetooth_scanning_permissions);
        mContainerTurnBluetoothOn = v.findViewById(R.id.container_turn_bluetooth_on);
        mContainerEnableLocationServices = v.findViewById(R.id.container_enable_location_services);
        mContainerLocationPermission = v.findViewById(R.id.container_location_permission);

        mTurnOnBluetooth.setOnClickListener((clickedView) -> {
            turnBluetoothOnCommand();
        });

        // Opens location source settings without asking for a result. When the user returns,
        // onResume restarts the status check, which re-reads the GPS provider state.
        mTurnOnLocationServices.setOnClickListener((clickedView) -> {
            Intent enableGPSIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(enableGPSIntent);
        });

        mLocationPermissionRequestButton.setOnClickListener((clickedView) -> {
            requestLocationPermission();
        });

    }


    /**
     * Opens this app's system details page so a permanently denied permission can be granted
     * there. Request code 2 comes back to onActivityResult, which ignores the code and refreshes
     * the rows.
     */
    public void sendUserToSettingsToHandleLocationPermissionManually() {
        //navigate user to app specific settings
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 2);
    }


    public void requestLocationPermission() {
        List<String> permissionsList = new ArrayList<String>();

        // onRequestPermissionsResult never compares the request code against this value.
        final int LOCATION_REQUEST_CODE = 1;

        permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);

        if (!permissionsList.isEmpty())
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), LOCATION_REQUEST_CODE);
    }

    // Handles the user's response to the permissions request
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, leaves the dialog unchanged.
        if (grantResults.length > 0) {

            // Only the first result is read. ACCESS_FINE_LOCATION is the only permission this
            // fragment requests.
            switch (grantResults[0]) {
                // Nothing to do on a grant: the next status-check tick hides the permission row.
                case PackageManager.PERMISSION_GRANTED:
                    break;

                case PackageManager.PERMISSION_DENIED: {
                    // After a denial, false here means the system will no longer show the prompt,
                    // so the alert offers the app settings page instead. When it is true, nothing
                    // is shown and the row's button can ask again.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(getString(R.string.location_permission_required_to_scan_for_nearby_bluetooth_devices));
                        builder.setPositiveButton(getString(R.string.enable_location), (dialog, which) -> {
                            sendUserToSettingsToHandleLocationPermissionManually();
                        });
                        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                        });
                        builder.create().show();
                    }
                    break;
                }
            }
        }
    }


    /**
     * Refreshes the three setup rows from the current device state and re-posts itself every 2000
     * ms. The device list and progress bar are shown only when all three checks pass. The chain
     * stops at onStop, or as soon as the fragment is no longer added.
     */
    private void setupPermissionsVisibilityRepeatedly() {

        // Built only once; later calls reuse it, so onStop and the removeCallbacks below always
        // match the runnable that was posted.
        if (mPermissionsRunnable == null) {
            mPermissionsRunnable = new Runnable() {
                @Override
                public void run() {
                    // The checks below call getActivity, which is null once the fragment is
                    // detached. This guard therefore comes first, and skipping the re-post ends
                    // the chain.
                    if (isAdded()) {
                        boolean bluetoothOn = isBluetoothOn();
                        boolean locationServicesOn = isLocationServicesEnabled();
                        boolean locationPermissionOn = isLocationPermissionGranted();

                        // Example: Bluetooth on, GPS off and permission granted leaves only the
                        // location-services row visible, with the outer container shown and the
                        // device list gone.
                        if (bluetoothOn) {
                            mContainerTurnBluetoothOn.setVisibility(View.GONE);
                        } else {
                            mContainerTurnBluetoothOn.setVisibility(View.VISIBLE);
                        }

                        if (locationServicesOn) {
                            mContainerEnableLocationServices.setVisibility(View.GONE);
                        } else {
                            mContainerEnableLocationServices.setVisibility(View.VISIBLE);
                        }

                        if (locationPermissionOn) {
                            mContainerLocationPermission.setVisibility(View.GONE);
                        } else {
                            mContainerLocationPermission.setVisibility(View.VISIBLE);
                        }

                        if (bluetoothOn && locationServicesOn && locationPermissionOn) {
                            mContainerBluetoothScanningPermissions.setVisibility(View.GONE);

                            mProgressBar.setVisibility(View.VISIBLE);

                            mContainerNearbyBluetoothDevices.setVisibility(View.VISIBLE);
                        } else {
                            mContainerBluetoothScanningPermissions.setVisibility(View.VISIBLE);

                            mContainerNearbyBluetoothDevices.setVisibility(View.GONE);
                            // INVISIBLE rather than GONE keeps the progress bar's space in the
                            // layout while it is hidden.
                            mProgressBar.setVisibility(View.INVISIBLE);
                        }

                        mPermissionsHandler.postDelayed(this, 2000);
                    }
                }
            };
        }

        // Runs once right away so the rows are correct before the first 2000 ms delay. A tick still
        // pending is removed first, so only one chain runs.
        mPermissionsHandler.removeCallbacks(mPermissionsRunnable);
        mPermissionsRunnable.run();

    }

    /**
     * Request code 0. Whatever the user chooses, onActivityResult refreshes the rows at once.
     */
    private void turnBluetoothOnCommand() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        int REQUEST_ENABLE_BT = 0;
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    /**
     * getActivity is non-null here only because the status check tests isAdded before calling
     * this.
     */
    private boolean isLocationPermissionGranted() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isBluetoothOn() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // A null default adapter means the device has no Bluetooth, so this returns false and the
        // turn-on row stays visible.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    private boolean isLocationServicesEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a device with only network location enabled counts
        // as off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code and result so the rows reflect the new state without waiting
        // up to 2000 ms. The removeCallbacks inside keeps this to a single chain.
        setupPermissionsVisibilityRepeatedly();
    }

}
