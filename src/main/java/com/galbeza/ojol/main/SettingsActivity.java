package com.galbeza.ojol.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * One switch for the background music, kept as BG_MUSIC in the default preferences. MusicManager
 * reads it on every start, so the change is heard at once.
 */
public class SettingsActivity extends SideScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Switch musicSwitch = findViewById(R.id.musicSwitch);
        musicSwitch.setChecked(prefs.getBoolean("BG_MUSIC", true));
        musicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("BG_MUSIC", isChecked).apply();
                // Off stops what plays, on plays the menu music again.
                MusicManager.start(SettingsActivity.this, R.raw.main_intro);
            }
        });
    }
}
