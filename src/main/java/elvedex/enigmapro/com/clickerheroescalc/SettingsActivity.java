/*
 * Shows a preference screen inflated from R.xml.preferences; MainActivity opens it from its
 * Settings menu item.
 */
package elvedex.enigmapro.com.clickerheroescalc;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * Sets the zeroAncients preference that OptimalsCalculatorFragment reads.
 */
public class SettingsActivity extends SherlockPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
