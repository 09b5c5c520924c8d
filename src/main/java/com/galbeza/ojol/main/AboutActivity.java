package com.galbeza.ojol.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * The app's name and a short about text, with the privacy policy and the license screen.
 */
public class AboutActivity extends SideScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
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
}
