/*
 * Checks the settings screen and the unit code behind it. Switching to metric through the unit
 * popup changes how a conduit's marks read on the details screen, and the stay-awake, feedback and
 * terms rows each do their job. Conversions must work in both directions, a settings listener must
 * survive garbage collection, and measurement labels must format inches, feet and metric.
 */
package com.normetra.bendworksgo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.normetra.bendworksgo.dal.local.SettingsRepository;
import com.normetra.bendworksgo.domain.Project;
import com.normetra.bendworksgo.manager.MeasurementUnitManager;
import com.normetra.bendworksgo.manager.MeasurementUnitManager.Unit;
import com.normetra.bendworksgo.utils.Constants;
import com.normetra.bendworksgo.view.activities.BendProjectDetailsActivity_;
import com.normetra.bendworksgo.view.activities.BendProjectListActivity_;
import com.normetra.bendworksgo.view.activities.SettingsActivity_;
import com.normetra.bendworksgo.view.measurementLabel.MeasurementLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void choosingMetricInSettingsShowsTheConduitMarksInCentimetres() throws Exception {
        Project project = BendFiles.saveProject("Units", "U-1", "A-01.csv", BendFiles.BENT);
        Activity settings = AppDriver.start(new Intent(AppDriver.context(), SettingsActivity_.class));
        assertTrue(AppDriver.texts(settings).contains("Imperial"));

        settings.findViewById(R.id.btn_choose_unit).performClick();
        // The unit choices appear in the latest popup window. Its ListView is found by type, and
        // its second item, Metric, is clicked.
        ListView units = (ListView) AppDriver.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), view -> view instanceof ListView);
        units.performItemClick(units.getChildAt(1), 1, units.getItemIdAtPosition(1));
        AppDriver.settle();
        assertTrue(AppDriver.texts(settings).contains("Metric"));

        Activity details = AppDriver.start(new Intent(AppDriver.context(), BendProjectDetailsActivity_.class).putExtra(Constants.EXTRA_PROJECT, project));
        View card = ((ViewGroup) details.findViewById(R.id.container_bend_items)).getChildAt(0);
        card.findViewById(R.id.container_header_view).performClick();
        AppDriver.settle();
        // The expected figures are 12, 40 and 100 inches at 2.54 cm per inch, rounded to one
        // decimal: 30.48 shows as 30.5cm.
        assertTrue(AppDriver.texts(card).toString(), AppDriver.texts(card).contains("30.5cm\n101.6cm"));
        assertTrue(AppDriver.texts(card).toString(), AppDriver.texts(card).contains("Cut conduit at 254.0cm"));
    }

    private static boolean keepsScreenOn(Activity activity) {
        // Tests only the keep-screen-on bit of the window's flags; other flags do not affect the
        // result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void stayAwakeFeedbackAndTermsRowsDoTheirJobs() {
        Activity settings = AppDriver.start(new Intent(AppDriver.context(), SettingsActivity_.class));
        assertTrue(keepsScreenOn(settings));
        // The setting starts on. Once it is turned off, the list screen opened afterwards does not
        // keep the screen on either.
        settings.findViewById(R.id.btn_stay_awake).performClick();
        assertFalse(keepsScreenOn(settings));
        assertFalse(keepsScreenOn(AppDriver.start(new Intent(AppDriver.context(), BendProjectListActivity_.class))));

        settings.findViewById(R.id.btn_send_feedback).performClick();
        // Feedback starts a chooser that wraps an ACTION_SENDTO email intent, taken out of the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("feedback@bendworks.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        settings.findViewById(R.id.btn_terms_and_conditions).performClick();
        Activity terms = AppDriver.followStartedActivity(settings);
        assertTrue(AppDriver.texts(terms).contains("Terms and conditions"));
        // The terms screen loads its page from the app's assets.
        assertEquals("file:///android_asset/terms_and_conditions.html", shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void unitsConvertBothWays() {
        MeasurementUnitManager units = new MeasurementUnitManager(new SettingsRepository(AppDriver.context()));
        // Inches is the starting unit. The conversions below use 25.4 mm per inch and 12 inches
        // per foot, so 10 in is 254 mm, and 304.8 mm is 12 in or 0.3048 m.
        assertEquals(Unit.inches, units.getCurrentGlobalMeasurementUnit());
        assertEquals(254f, units.convertValue(10, Unit.inches, Unit.mm), 0.001f);
        assertEquals(24f, units.convertValue(2, Unit.feet, Unit.inches), 0.001f);
        assertEquals(0.3048f, units.convertValue(304.8f, Unit.mm, Unit.meters), 0.0001f);
        assertEquals(12f, units.convertValue(304.8f, Unit.mm, Unit.inches), 0.001f);
        assertEquals(3.28084f, units.convertValue(1, Unit.meters, Unit.feet), 0.0001f);
        // Converting a unit to itself must return the value exactly, with no tolerance.
        assertEquals(7f, units.convertValue(7, Unit.feet, Unit.feet), 0f);
    }

    @Test
    public void aChangedSettingReachesItsCallbackAfterAGarbageCollection() {
        SettingsRepository settings = new SettingsRepository(AppDriver.context());
        boolean[] called = {false};
        settings.addOnSharedPreferenceChangeListener(() -> called[0] = true);
        // A new object held only weakly is cleared once a garbage collection has run. Looping on
        // System.gc until it is gone makes sure one did before the setting changes.
        WeakReference<Object> collected = new WeakReference<>(new Object());
        AppDriver.waitFor(() -> {
            System.gc();
            return collected.get() == null;
        });
        settings.setSelectedMeasurementUnit(Unit.meters);
        // The callback still fires, so the listener must be held strongly, not only through a weak
        // reference that the collection would clear.
        assertTrue(called[0]);
    }

    private static String label(float value, Unit unit) {
        // Renders a label with extra decimals and returns its text without spans.
        return MeasurementLabel.Builder.with(AppDriver.context(), value, unit).setWithExtraDecimals(true).build().getSpannedString().toString();
    }

    @Test
    public void labelsInInchesFeetAndMetric() {
        // Inch labels use the fraction slash. 3.97 is expected to show as 4, and 2.53125 feet as 2
        // feet 6 3/8 inches, since 0.53125 ft is 6.375 in.
        assertEquals("12 1\u20442\"", label(12.5f, Unit.inches));
        assertEquals("4\"", label(3.97f, Unit.inches));
        assertEquals("2' 6 3\u20448\"", label(2.53125f, Unit.feet));
        assertEquals("1' 0 \"", label(0.9999f, Unit.feet));
        // Metric labels take metres and show centimetres: 1.234 m reads 123.4cm, and 2.5 m reads
        // 250cm with no decimal.
        assertEquals("123.4cm", label(1.234f, Unit.meters));
        assertEquals("250cm", label(2.5f, Unit.meters));
        assertEquals("2.500 sq ft", MeasurementLabel.Builder.with(AppDriver.context(), 2.5f, Unit.inches).setWithExtraDecimals(true).setWithSquareUnit(true).build().getSpannedString().toString());
        assertEquals("2.5 m\u00b2", MeasurementLabel.Builder.with(AppDriver.context(), 2.5f, Unit.meters).setWithSquareUnit(true).build().getSpannedString().toString());
        assertEquals("3 m\u00b3", MeasurementLabel.Builder.with(AppDriver.context(), 3f, Unit.meters).setWithCubicUnit(true).build().getSpannedString().toString());
    }
}
