/*
 * Base activity that sets up orientation and bottom insets on creation. onCreate reads the system
 * auto-rotate setting and passes it to setPrefRotation, which picks an orientation only in e-ink
 * mode. It then makes the content view pad itself above the navigation bar. getDBHelper returns
 * DBHelper.getInstance for this activity.
 */
package kr.co.belrolor.ebook.ui.module;

import app.background.AppConstants;
import app.background.DeviceModel;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import android.support.v4.media.EbookUtils;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.garvirio.crema.module.db.DBHelper;

public class ALBaseActivity extends BaseActivity {

    public static WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets) {
        return applyBottomPadding(view, insets);
    }

    // keeps the content clear of the navigation bar
    private static WindowInsetsCompat applyBottomPadding(View view, WindowInsetsCompat insets) {
        // Left, top and right padding are forced to 0, which replaces any padding set in layout;
        // the insets are returned unconsumed, so child views still receive them.
        view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
        return insets;
    }

    public DBHelper getDBHelper() {
        return DBHelper.getInstance(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A missing setting reads as 0. With auto-rotate on (1) prefRotation becomes true; with it
        // off (0) it becomes false.
        int accelerometerRotation = Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0);
        boolean isRotateHold = accelerometerRotation == 0;
        int debugLog = AppConstants.DEBUG_LOG;
        setPrefRotation(!isRotateHold);
        View contentView = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(contentView, ALBaseActivity::applyInsets);
    }

    public void setPrefRotation(boolean prefRotation) {
        // Outside e-ink mode the requested orientation is left untouched.
        if (EbookUtils.isEinkMode()) {
            int accelerometerRotation = Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0);
            boolean isRotateFixed = accelerometerRotation == 1;
            boolean isCremaCartaG = DeviceModel.isCremaCartaG;
            // isRotateFixed is true only when the setting reads 1. Traced with onCreate, a setting
            // of 0 gives prefRotation false and isRotateFixed false, so the flagged model read
            // just above gets 14 (locked).
            if (EbookUtils.isLandscapeMode()) {
                int debugLog = AppConstants.DEBUG_LOG;
                // These are Android ActivityInfo orientation values: 8 reverse landscape for the
                // first flagged model, 14 locked, 0 fixed landscape, or 6 sensor landscape for
                // every other case.
                if (DeviceModel.isCremaGrande) {
                    setRequestedOrientation(8);
                } else if (isCremaCartaG && !isRotateFixed && !prefRotation) {
                    setRequestedOrientation(14);
                } else if (isCremaCartaG && !isRotateFixed && prefRotation) {
                    setRequestedOrientation(0);
                } else {
                    setRequestedOrientation(6);
                }
            } else {
                int debugLog = AppConstants.DEBUG_LOG;
                // In portrait the same flags choose 14 (locked), 1 (fixed portrait) or 7 (sensor
                // portrait), the last being the fallback.
                if (isCremaCartaG && !isRotateFixed && !prefRotation) {
                    setRequestedOrientation(14);
                } else if (isCremaCartaG && !isRotateFixed && prefRotation) {
                    setRequestedOrientation(1);
                } else {
                    setRequestedOrientation(7);
                }
            }
        }
    }
}
