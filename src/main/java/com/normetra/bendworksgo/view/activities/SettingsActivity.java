/*
 * Runs the settings screen: onCreate injects the view models, setupViews configures the toolbar
 * once the layout is bound, and onResume reloads the connection widget, unit button and both
 * checkboxes from the view models. Taps on the option rows flip the checkboxes, whose change
 * listeners write each new value to the view model, and the unit popup stores the chosen unit and
 * updates the button text. Connection changes reported by the base class refresh the widget.
 */
package com.normetra.bendworksgo.view.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.normetra.bendworksgo.BendWorksApplication;
import com.normetra.bendworksgo.BuildConfig;
import com.normetra.bendworksgo.R;
import com.normetra.bendworksgo.manager.BLEDeviceConnectionManager;
import com.normetra.bendworksgo.manager.MeasurementUnitManager;
import com.normetra.bendworksgo.model.BLEBenderTool;
import com.normetra.bendworksgo.utils.DialogUtils;
import com.normetra.bendworksgo.view.fragments.BluetoothScanningDialogFragment;
import com.normetra.bendworksgo.viewModel.SettingsActivityViewModel;
import com.welsafen.softwaresolutions.connectionwidgetmodule.fragments.ConnectionStatusWidgetFragment;
import com.welsafen.softwaresolutions.connectionwidgetmodule.fragments.ConnectionStatusWidgetFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import javax.inject.Inject;

@EActivity(R.layout.activity_settings)
public class SettingsActivity extends BendWorksBaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.checkbox_display_straight_conduits)
    CheckBox mCheckBoxDisplayStraightConduits;

    @ViewById(R.id.checkbox_stay_awake)
    CheckBox mCheckBoxStayAwake;

    @ViewById(R.id.btn_choose_unit)
    Button mBtnChooseUnitOfMeasurement;

    @Inject
    SettingsActivityViewModel mViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs inside the subclass's onCreate and before its setContentView, so both
        // view models are set before onResume reads them.
        BendWorksApplication.getComponent().inject(this);
    }

    @AfterViews
    public void setupViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.settings));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        // A tap on the connection widget lists the nearby benders to connect to.
        findViewById(R.id.container_connection_widget).setOnClickListener(v -> BluetoothScanningDialogFragment.newInstance().show(getSupportFragmentManager(), null));

    }

    @Click(R.id.btn_how_to_use_guide)
    public void onBtnHowToUse() {
        Toast.makeText(this, "Feature not implemented yet.", Toast.LENGTH_SHORT).show();
    }

    @Click(R.id.btn_rate_and_review)
    public void onRateAndReviewApp() {
        openPlayStore(this);
    }

    @Click(R.id.btn_send_feedback)
    public void onBtnSendFeedbackClick() {
        openFeedbackEmailIntent(this);
    }

    @Click(R.id.btn_choose_unit)
    public void onChooseUnitTapped(Button btn) {
        // The tapped view is the unit button itself, so the popup anchors to it and can change its
        // text directly.
        showChooseMeasurementUnitPopup(btn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rereads the stored values, so changes made while another screen was in front
        // appear here. The widget and button updates are posted to the main thread and land after
        // the checkboxes are set inline.
        setupConnectionWidget();
        setupMeasurementUnitButton(mBtnChooseUnitOfMeasurement);
        setupCheckBoxes();
    }

    @Click(R.id.btn_display_straight_conduits)
    public void onBtnDisplayStraightConduitsClicked() {
        // setChecked fires the listener installed in setupCheckBoxes, which stores the new value,
        // so the row needs no write of its own.
        mCheckBoxDisplayStraightConduits.setChecked(!mCheckBoxDisplayStraightConduits.isChecked());
    }

    @Click(R.id.btn_stay_awake)
    public void onBtnStayAwakeClicked() {
        // Flipping first lets the checkbox listener store the new value before setupStayAwake is
        // called.
        mCheckBoxStayAwake.setChecked(!mCheckBoxStayAwake.isChecked());
        setupStayAwake(); // Update stay awake immediately
    }

    @Click(R.id.btn_terms_and_conditions)
    public void onBtnTermsAndConditionsClicked() {
        startActivity(new Intent(this, TermsAndConditionsActivity_.class));
    }



    private void setupCheckBoxes() {
        // Without removing it, the setChecked below would fire the previous listener and write the
        // just-loaded value straight back to the view model.
        mCheckBoxDisplayStraightConduits.setOnCheckedChangeListener(null); // Don't use old listener data
        mCheckBoxDisplayStraightConduits.setChecked(mViewModel.isDisplayStraightConduitsSelected());
        mCheckBoxDisplayStraightConduits.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mViewModel.setIsDisplayStraightConduitsSelected(isChecked);
        });

        mCheckBoxStayAwake.setOnCheckedChangeListener(null); // Don't use old listener data
        mCheckBoxStayAwake.setChecked(mViewModel.isStayAwake());
        mCheckBoxStayAwake.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mViewModel.setIsStayAwake(isChecked);
        });
    }


    @Override
    protected void onConnectionChanged(BLEBenderTool benderTool) {
        super.onConnectionChanged(benderTool);
        // Redraws the widget, which reads the tool again from mBaseViewModel rather than using
        // benderTool.
        setupConnectionWidget();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @UiThread
    public void setupConnectionWidget() {
        ConnectionStatusWidgetFragment widget = (ConnectionStatusWidgetFragment) getSupportFragmentManager().findFragmentById(R.id.container_connection_widget);
        // After recreation the fragment manager restores the widget into the container, so a new
        // one is built only when none exists. commitNow attaches it synchronously, so the setup
        // call below acts on an attached fragment.
        if (widget == null) {
            widget = ConnectionStatusWidgetFragment_.builder().build();
            getSupportFragmentManager().beginTransaction().replace(R.id.container_connection_widget, widget).commitNow();
        }
        BLEBenderTool benderTool = mBaseViewModel.getConnectedTool();
        // a tool still connecting shows as not connected
        if (benderTool != null && benderTool.getConnectionStatus() == BLEDeviceConnectionManager.STATE_CONNECTED) {
            // The connected state passes the tool's serial number and device name. The
            // disconnected state passes no serial, only the not-connected text and the connect
            // prompt.
            widget.setupConnectionStatusUI(ConnectionStatusWidgetFragment.ConnectionStatus.Connected, getString(R.string.connected),
                    benderTool.getSerialNumber(), R.drawable.img_bender, benderTool.getDeviceName(), null);
        } else {
            widget.setupConnectionStatusUI(ConnectionStatusWidgetFragment.ConnectionStatus.Disconnected, null,
                    null, R.drawable.img_bender, getString(R.string.not_connected), getString(R.string.connect_to_a_bender));
        }
    }

    @UiThread
    public void setupMeasurementUnitButton(Button btnChooseUnitOfMeasurement) {
        MeasurementUnitManager.Unit unit = mViewModel.getCurrentMeasurementUnit();
        // A unit other than meters or inches leaves the button text unchanged. The unit must not
        // be null, because switching on a null enum throws NullPointerException.
        switch (unit) {
            case meters:
                btnChooseUnitOfMeasurement.setText(getString(R.string.measurement_unit_metric));
                break;
            case inches:
                btnChooseUnitOfMeasurement.setText(getString(R.string.measurement_unit_imperial));
                break;
            default:
                break;
        }
    }

    private void showChooseMeasurementUnitPopup(Button btn) {
        PopupMenu popupMenu = new PopupMenu(this, btn);
        popupMenu.getMenuInflater().inflate(R.menu.drop_down_unit_imperial, popupMenu.getMenu());

        // Each choice stores the unit and sets the button text at once, so the label matches
        // without waiting for the next onResume.
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.ic_action_imperial:
                    mViewModel.setMeasurementUnit(MeasurementUnitManager.Unit.inches);
                    btn.setText(getString(R.string.measurement_unit_imperial));
                    return true;
                case R.id.ic_action_meters:
                    mViewModel.setMeasurementUnit(MeasurementUnitManager.Unit.meters);
                    btn.setText(getString(R.string.measurement_unit_metric));
                    return false;
            }
            return false;
        });

        popupMenu.setOnDismissListener(menu -> {
        });

        popupMenu.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home, the toolbar's up arrow, acts as the back button, and the item still passes
                // to super afterwards.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Opens the system e-mail client with BendWorks information
     */
    public void openFeedbackEmailIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this

        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.feedback_email)});
        // The subject fills the feedback string's two placeholders with "v." followed by the
        // version name and "Android" followed by the OS release.
        intent.putExtra(Intent.EXTRA_SUBJECT, String.format(context.getResources().getString(R.string.bendworks_feedback), String.format("v.%s", BuildConfig.VERSION_NAME), String.format("Android %s", Build.VERSION.RELEASE)));

        try {
            // Any exception while starting the chooser is caught and answered with a dialog whose
            // OK handler is empty.
            context.startActivity(Intent.createChooser(intent, ""));
        } catch (Exception ex) {
            DialogUtils.buildDialog(this, null, context.getString(R.string.main_services_are_not_configured), null, null, context.getResources().getString(R.string.ok), (dialogInterface, i) -> {
            }).show();
        }
    }

    /**
     * Opens Google Play with BendWorks listed
     */
    public static void openPlayStore(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-Activity context start the store. NO_HISTORY keeps it out of the
        // back stack once left, and MULTIPLE_TASK lets it open in a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }
}
