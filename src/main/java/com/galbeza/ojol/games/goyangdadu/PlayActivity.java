/*
 * Rolls two dice whenever the layout's button calls shakeDice, showing each value and their sum.
 * One Random serves both dice.
 */
package com.galbeza.ojol.games.goyangdadu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbeza.ojol.main.R;

import java.util.Random;

/**
 * Two placeholder dice; the KOCOK button rolls both and shows their total.
 */
public class PlayActivity extends Activity {

    Random random = new Random();
    TextView dice1, dice2, total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_dadu);
        dice1 = findViewById(R.id.dice1);
        dice2 = findViewById(R.id.dice2);
        total = findViewById(R.id.total);
    }

    // One die roll, 1..6.
    int rollDie() {
        // nextInt(6) yields 0 to 5; adding 1 gives 1 to 6, so the total ranges from 2 to 12.
        return 1 + random.nextInt(6);
    }

    public void shakeDice(View v) {
        int a = rollDie();
        int b = rollDie();
        dice1.setText(String.valueOf(a));
        dice2.setText(String.valueOf(b));
        total.setText("Total: " + (a + b));
    }
}
