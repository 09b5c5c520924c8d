package com.galbeza.ojol.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

/**
 * The results the games store, read with the same defaults the games use.
 */
public class ScoreActivity extends Activity {

    boolean continueBGMusic;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        continueBGMusic = true;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        TextView scores = findViewById(R.id.scores);
        scores.setText("OJOL Score: " + prefs.getInt("SCORE_OJOL", 0)
                + "\nLevel: " + prefs.getInt("TOP_LEVEL", 1)
                + "\nSkill: " + prefs.getInt("TOP_SKILL", 100)
                + "\nRambu Hi-Score: " + prefs.getInt("TOP_SCORE_RAMBU", 0)
                + "\nKata Hi-Score: " + prefs.getInt("TOP_SCORE_KATA", 0));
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
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
