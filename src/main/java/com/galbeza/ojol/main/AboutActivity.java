package com.galbeza.ojol.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * The app's name and a short about text, with the privacy policy and the license screen.
 */
public class AboutActivity extends Activity {

    boolean continueBGMusic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        continueBGMusic = true;
    }

    public void buttonPrivacy(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DataManager.PRIVACY_POLICY_URL)));
    }

    public void buttonLicense(View v) {
        // LicenseActivity starts MainActivity again on back, so this screen finishes here.
        Intent intent = new Intent(this, LicenseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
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
    public void onBackPressed() {
        // MainActivity finished itself when it opened this screen, so back has to start it again.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
