package com.galbeza.ojol.main;

import android.app.Activity;
import android.content.Intent;

/**
 * What the About, Settings, Score and 2048 screens do as the License screen does: the menu music
 * while shown, and back to a new MainActivity, since the screen before finished itself.
 */
public class SideScreenActivity extends Activity {

    @Override
    public void onResume(){
        super.onResume();
        MusicManager.start(this, R.raw.main_intro);
    }

    @Override
    public void onPause(){
        super.onPause();
        MusicManager.pause();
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
