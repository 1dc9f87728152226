package com.normetra.bendworksgo.view.activities;

import android.content.Intent;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.normetra.bendworksgo.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Start MainActivity_, not this class: only the subclass sets the layout, and setupViews runs once
 * the layout is set.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends AppCompatActivity {

    private final Handler mHandler = new Handler();

    @AfterViews
    public void setupViews() {
        // The Handler uses the main looper, so the splash stays visible for 1300 ms before the
        // project list opens.
        mHandler.postDelayed(() -> {
            startActivity(new Intent(MainActivity.this, BendProjectListActivity_.class));
            // Fades this screen out and the next one in, instead of the default transition.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish(); // Don't want back button to loop back to this screen
        }, 1300); // Delay time in ms

    }

    @Override
    protected void onDestroy() {
        // A splash destroyed before its delay, e.g. on rotation, opens nothing; its new instance
        // posts its own start.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
