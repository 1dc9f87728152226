/*
 * Shows a connection-status card: a tool image, a title, an LED, an optional serial number and
 * subtitle, a ripple animation while connected, and a GPS block. onCreate injects the view model
 * through the application component. Once views are bound, setupViews reads the theme from the
 * view model and colours the card dark or light. Callers then push state through
 * setupConnectionStatusUI, which redraws only when the status changes, and through
 * setAdditionalConnectionInformation, which fills or hides the GPS fields while the fragment is
 * visible. mCurrentStatus is the only state kept between these calls.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welsafen.softwaresolutions.connectionwidgetmodule.ConnectionWidgetApplication;
import com.welsafen.softwaresolutions.connectionwidgetmodule.R;
import com.welsafen.softwaresolutions.connectionwidgetmodule.customViews.RippleBackground;
import com.welsafen.softwaresolutions.connectionwidgetmodule.viewmodels.ConnectionStatusWidgetFragmentViewModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import javax.inject.Inject;

@EFragment(R.layout.fragment_connection_status_widget)
public class ConnectionStatusWidgetFragment extends Fragment {
    @ViewById(R.id.image_ldm_status)
    ImageView mToolStatus;

    @ViewById(R.id.txt_title_connection_status)
    TextView mTxtTitleConnectionStatus;

    @ViewById(R.id.txt_serial_number)
    TextView mTxtConnectedSerialNumber;

    @ViewById(R.id.txt_subtitle_connection_status)
    TextView mTxtSubtitleConnectionStatus;

    @ViewById(R.id.led_connection_status)
    View mLedConnectionStatus;

    @ViewById(R.id.ripple_background)
    RippleBackground mRippleBackground;

    @ViewById(R.id.container_connectivity_components)
    View mContainerConnectivityComponents;

    @ViewById(R.id.root_view)
    CardView mRootView;

    @ViewById(R.id.first_img_arrow_right)
    ImageButton mFirstImgArrowRight;

    @ViewById(R.id.content_view)
    LinearLayout mContentView;

    @ViewById(R.id.separator1)
    View mSeparator1;

    @ViewById(R.id.separator2)
    View mSeparator2;

    @ViewById(R.id.first_label_find_more_on_website)
    TextView mViewOnWebsiteFirstLabel;

    @ViewById(R.id.gps_layout)
    LinearLayout mGPSLayout;

    @ViewById(R.id.txt_gps_coords)
    TextView mGPSCoord;

    @ViewById(R.id.txt_accuracy)
    TextView mGPSAccuracy;

    @ViewById(R.id.txt_depth)
    TextView mGPSDepth;

    /**
     * Selects which branch of setupConnectionStatusUI and setAdditionalConnectionInformation runs.
     */
    public enum ConnectionStatus {
        Connected,
        Disconnected
    }

    /**
     * Last status drawn; it starts null, so the first call of setupConnectionStatusUI with either
     * value redraws.
     */
    private ConnectionStatus mCurrentStatus;

    /**
     * Set only by the inject call in onCreate; it stays null if that call is skipped.
     */
    @Inject
    ConnectionStatusWidgetFragmentViewModel mViewModel;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the view is created, so mViewModel is ready when setupViews reads the theme.
        ConnectionWidgetApplication.getComponent().inject(this);
    }

    @AfterViews
    public void setupViews() {
        // getActivity() is null when the fragment is detached; then no theme colours are applied
        // and the layout's own colours remain.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The dark branch leaves the LED background as the layout defines it, while the light
            // branch swaps in the white-theme not-connected LED.
            if (mViewModel.isDarkTheme()) {
                // A transparent card lets whatever lies behind it show through.
                mRootView.setCardBackgroundColor(Color.TRANSPARENT);
                mTxtTitleConnectionStatus.setTextColor(Color.WHITE);
                mTxtSubtitleConnectionStatus.setTextColor(Color.WHITE);
                mTxtConnectedSerialNumber.setTextColor(Color.WHITE);
                mViewOnWebsiteFirstLabel.setTextColor(ContextCompat.getColor(activity, R.color.material_gray400));
                mFirstImgArrowRight.setColorFilter(ContextCompat.getColor(activity, R.color.material_gray400));
                // Only the dark branch replaces the content background; the light branch keeps the
                // layout's own.
                mContentView.setBackgroundResource(R.drawable.black_theme_bg_connection_widget);
                mSeparator1.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_theme_separator_color));
                mSeparator2.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_theme_separator_color));

            } else {
                mRootView.setCardBackgroundColor(Color.WHITE);
                mTxtTitleConnectionStatus.setTextColor(Color.BLACK);
                // This is only the initial LED. setupConnectionStatusUI later sets led_connected
                // or led_not_connected whatever the theme.
                mLedConnectionStatus.setBackground(ContextCompat.getDrawable(activity, R.drawable.led_not_connected_white_theme));
                mTxtSubtitleConnectionStatus.setTextColor(ContextCompat.getColor(activity, R.color.white_theme_subtitle_text_color));
                mTxtConnectedSerialNumber.setTextColor(ContextCompat.getColor(activity, R.color.white_theme_subtitle_text_color));
                mViewOnWebsiteFirstLabel.setTextColor(ContextCompat.getColor(activity, R.color.material_gray600));
                mFirstImgArrowRight.setColorFilter(ContextCompat.getColor(activity, R.color.white_theme_arrow_color));
                mSeparator1.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_theme_separator_color));
                mSeparator2.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_theme_separator_color));
            }
        }
    }

    /**
     * Needs the views bound: before onViewCreated or after onDestroyView the label field is null.
     */
    public void setViewMoreOnWebsiteText(String value) {
        mViewOnWebsiteFirstLabel.setText(value);
    }

    /**
     * Does nothing when status equals the last one drawn, so new texts with an unchanged status
     * are ignored. The status is recorded only when the fragment is added and draws it.
     */
    public void setupConnectionStatusUI(ConnectionStatus status, String statusText, String serialNumberText, int toolImageResId, String titleText, String disconnectedText) {

        if (mCurrentStatus != status) {
            // Example: a Connected call made before attach is dropped. Once the fragment is
            // attached, the same Connected call redraws, because mCurrentStatus is still null.
            if (isAdded()) {
                mCurrentStatus = status;
                // The tool image is set for both statuses before branching.
                mToolStatus.setImageResource(toolImageResId);

                if (status == ConnectionStatus.Connected) {

                    mTxtTitleConnectionStatus.setText(titleText);
                    mLedConnectionStatus.setBackground(getResources().getDrawable(R.drawable.led_connected));
                    // A null or empty serial hides the view entirely rather than showing blank
                    // text.
                    if (serialNumberText != null && !serialNumberText.isEmpty()) {
                        mTxtConnectedSerialNumber.setVisibility(View.VISIBLE);
                        mTxtConnectedSerialNumber.setText(serialNumberText);
                    } else {
                        mTxtConnectedSerialNumber.setVisibility(View.GONE);
                    }

                    // Unlike the serial, an empty statusText still shows the subtitle; only null
                    // hides it.
                    if (statusText != null) {
                        mTxtSubtitleConnectionStatus.setVisibility(View.VISIBLE);
                        mTxtSubtitleConnectionStatus.setText(statusText);
                    } else {
                        mTxtSubtitleConnectionStatus.setVisibility(View.GONE);
                    }

                    // The radius is 50 times the pixel size of R.dimen.dp1, so it scales with
                    // screen density.
                    mRippleBackground.setCornerRadius(50 * getResources().getDimension(R.dimen.dp1));
                    // The ripple starts only on a change to Connected and stops only on a change
                    // to Disconnected, since an unchanged status returns early.
                    mRippleBackground.startRippleAnimation();
                } else {
                    // The title takes titleText in this branch too. disconnectedText
                    // goes into the serial-number view.
                    mTxtTitleConnectionStatus.setText(titleText);
                    mLedConnectionStatus.setBackground(getResources().getDrawable(R.drawable.led_not_connected));

                    // The subtitle is hidden whatever statusText holds.
                    mTxtSubtitleConnectionStatus.setVisibility(View.GONE);
                    mTxtConnectedSerialNumber.setVisibility(View.VISIBLE);
                    mTxtConnectedSerialNumber.setText(disconnectedText);

                    mRippleBackground.stopRippleAnimation();

                    // The GPS block is hidden here too; a later setAdditionalConnectionInformation
                    // call with Connected is needed to show it again.
                    mGPSLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Acts only while the fragment is visible, and calls made while hidden are dropped, not
     * queued. Unlike setupConnectionStatusUI, it redraws on every call and never consults
     * mCurrentStatus.
     */
    public void setAdditionalConnectionInformation(ConnectionStatusWidgetFragment.ConnectionStatus status, String latitude, String longitude, String accuracy, String depth) {
        if (isVisible()) {
            if (status == ConnectionStatus.Connected) {
                mGPSLayout.setVisibility(View.VISIBLE);
                // Example: latitude "1.5" and longitude "2.5" give "GPS: 1.5, 2.5"; a null
                // argument prints as "null".
                mGPSCoord.setText(String.format("GPS: %s%s%s", latitude, ", ", longitude));
                mGPSAccuracy.setText(String.format("Accuracy: %s", accuracy));
                mGPSDepth.setText(String.format("Depth: %s", depth));
            } else {
                mGPSLayout.setVisibility(View.GONE);
            }
        }
    }
}
