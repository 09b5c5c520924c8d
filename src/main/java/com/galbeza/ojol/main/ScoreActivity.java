/*
 * Builds one text block from the results kept in the default preferences. Where a key was never
 * written, the default shown in the code is used, so before any play it shows a Level of 1, a
 * Skill of 100 and scores of 0.
 */
package com.galbeza.ojol.main;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

/**
 * The results the games store, read with the same defaults the games use.
 */
public class ScoreActivity extends SideScreenActivity {

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        TextView scores = findViewById(R.id.scores);
        // TOP_SCORE_RAMBU is the key R1__QuestionActivity raises at game end, read here with the
        // same default of 0.
        scores.setText("OJOL Score: " + prefs.getInt("SCORE_OJOL", 0)
                + "\nLevel: " + prefs.getInt("TOP_LEVEL", 1)
                + "\nSkill: " + prefs.getInt("TOP_SKILL", 100)
                + "\nRambu Hi-Score: " + prefs.getInt("TOP_SCORE_RAMBU", 0)
                + "\nKata Hi-Score: " + prefs.getInt("TOP_SCORE_KATA", 0));
    }
}
