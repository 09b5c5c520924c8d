/*
 * Screen that fills two text views with license strings from resources. Otherwise it works like
 * the other secondary screens: MusicManager restarts the menu track on resume, pauses it on pause
 * while continueBGMusic is false, and back returns to MainActivity with fade animations before
 * finishing.
 */
package com.galbeza.ojol.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class LicenseActivity extends Activity {

    boolean continueBGMusic;
    TextView license_1, license_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        continueBGMusic = true;

        // findViewById returns null if the layout lacks this id, and the setText call after it
        // would then throw.
        license_1 = findViewById(R.id.license_1);
        license_1.setText(getResources().getString(R.string.license_game));
        license_2 = findViewById(R.id.license_2);
        license_2.setText(getResources().getString(R.string.license_font));
    }

    @Override
    public void onResume(){
        super.onResume();
        continueBGMusic = false;
        MusicManager.start(this, R.raw.main_intro);
    }

    @Override
    public void onPause(){
        super.onPause();
        if(!continueBGMusic){
            MusicManager.pause();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
