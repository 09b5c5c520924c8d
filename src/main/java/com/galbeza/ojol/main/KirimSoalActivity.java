/*
 * Screen with two buttons that each open a fixed chat-group invite link through an ACTION_VIEW
 * intent, so the system picks the app that handles it. It restarts the shared menu track through
 * MusicManager on each resume, and on back it returns to MainActivity and finishes itself.
 */
package com.galbeza.ojol.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class KirimSoalActivity extends Activity {

    boolean continueBGMusic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kirimsoal);
        continueBGMusic = true;
    }

    public void buttonWhatsApp(View v) {
        Uri uriWhatsApp = Uri.parse("https://chat.whatsapp.com/INVITE_CODE");
        startActivity(new Intent(Intent.ACTION_VIEW, uriWhatsApp));
    }

    public void buttonTelegram(View v) {
        Uri uriTelegram = Uri.parse("https://t.me/joinchat/INVITE_CODE");
        startActivity(new Intent(Intent.ACTION_VIEW, uriTelegram));
    }

    @Override
    public void onResume(){
        super.onResume();
        // The flag is cleared on every resume, so the next onPause pauses the music unless
        // something sets the flag back to true in between.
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
