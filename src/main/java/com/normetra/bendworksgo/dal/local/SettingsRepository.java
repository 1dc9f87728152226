package com.normetra.bendworksgo.dal.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.normetra.bendworksgo.manager.MeasurementUnitManager;

import javax.inject.Inject;

/**
 * Android app settings. Composed of {@link SharedPreferences}.
 */
public class SettingsRepository {

    public static final String SETTINGS_PREFERENCES = "SETTINGS_PREFERENCES";

    private final SharedPreferences mSettings;
    private OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener;
    // SharedPreferences keeps its listeners weakly, so the registered one is held here.
    private SharedPreferences.OnSharedPreferenceChangeListener mPreferenceChangeListener;

    private static final String KEY_MEASUREMENT_UNIT = "keyMeasurementUnit";
    private static final String KEY_DISPLAY_STRAIGHT_CONDUITS = "keyDisplayStraightConduits";
    private static final String KEY_STAY_AWAKE = "keyStayAwake";

    @Inject
    public SettingsRepository(Context context) {
        mSettings = context.getSharedPreferences(SETTINGS_PREFERENCES, Context.MODE_PRIVATE);
    }

    public MeasurementUnitManager.Unit getSelectedMeasurementUnit() {
        // Stored as the enum ordinal, so reordering or inserting Unit constants changes what saved
        // settings mean. The default 2 picks the third constant. A stored value outside the enum's
        // range throws ArrayIndexOutOfBoundsException.
        return MeasurementUnitManager.Unit.values()[mSettings.getInt(KEY_MEASUREMENT_UNIT, 2)];
    }

    public void setSelectedMeasurementUnit(MeasurementUnitManager.Unit unit) {
        // commit() writes synchronously and its success result is not used. The ordinal written
        // here must stay readable by getSelectedMeasurementUnit.
        mSettings.edit().putInt(KEY_MEASUREMENT_UNIT, unit.ordinal()).commit();
    }

    /**
     * Only the latest callback is kept. Each call registers one more forwarding lambda, and every
     * registered lambda calls that same latest callback. Only the latest lambda is held, so the
     * earlier ones stay registered until they are garbage collected.
     */
    public void addOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener callback) {
        mOnSharedPreferenceChangeListener = callback;
        mPreferenceChangeListener = (sharedPreferences, key) -> {
            // Read once into a local so the null check and the call use the same value. The
            // changed key is not passed on.
            OnSharedPreferenceChangeListener listener = mOnSharedPreferenceChangeListener;
            if (listener != null) {
                listener.onSharedPreferenceChanged();
            }
        };
        mSettings.registerOnSharedPreferenceChangeListener(mPreferenceChangeListener);
    }

    public void setIsDisplayStraightConduitsSelected(boolean displayStraightConduit) {
        mSettings.edit().putBoolean(KEY_DISPLAY_STRAIGHT_CONDUITS, displayStraightConduit).commit();
    }

    public boolean isStayAwake() {
        // When the key has never been written, the result is true.
        return mSettings.getBoolean(KEY_STAY_AWAKE, true);
    }

    public void setStayAwake(boolean stayAwake){
        mSettings.edit().putBoolean(KEY_STAY_AWAKE, stayAwake).commit();
    }

    public boolean isDisplayStraightConduitsSelected() {
        // When the key has never been written, the result is true.
        return mSettings.getBoolean(KEY_DISPLAY_STRAIGHT_CONDUITS, true);
    }

    public interface OnSharedPreferenceChangeListener {
        void onSharedPreferenceChanged();
    }
}
