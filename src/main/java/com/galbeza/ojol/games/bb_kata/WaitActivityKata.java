/*
 * Shows the word game's two-second waiting screen with the message "Menyiapkan Persoalan" and a
 * three-dot progress animation. It also resets "CURRENT_SCORE_KATA" to 0 so the new round starts
 * from zero. When the countdown ends, it opens K1__QuestionActivity with the category stored under
 * "CAT_KATA". Pausing cancels the countdown and finishes the screen, and the back key is ignored.
 */
package com.galbeza.ojol.games.bb_kata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.github.silvestrpredko.dotprogressbar.DotProgressBarBuilder;
import com.galbeza.ojol.main.R;

public class WaitActivityKata extends Activity {

    public static int SPLASH_TIME_OUT = 2000;
    public Intent intent;
    MyCountDownTimer myCountDownTimer;
    private TextView textDialog;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_rambu);

        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/germanbeauty.ttf");
        textDialog = findViewById(R.id.textDialog);
        textDialog.setTypeface(myCustomFont);
        // The message is set in code here, replacing whatever text the layout gives this view.
        textDialog.setText("Menyiapkan Persoalan");

        // Only onFinish acts, after 2000 ms; the 1000 ms ticks do nothing.
        myCountDownTimer = new MyCountDownTimer(SPLASH_TIME_OUT, 1000);
        myCountDownTimer.start();

        new DotProgressBarBuilder(this)
                .setDotAmount( 3 )
                .setStartColor( Color.BLACK )
                .setAnimationDirection( 1 )
                .build();

        // The score is reset each time this screen is created, and K1__SummaryActivity later reads
        // the same key. apply stores it asynchronously.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("CURRENT_SCORE_KATA", 0);
        editor.apply();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling before finishing stops a late onFinish from opening the question screen after
        // the user has left.
        myCountDownTimer.cancel();
        finish();
    }

    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            SharedPreferences prefHighstore = PreferenceManager.getDefaultSharedPreferences(WaitActivityKata.this);
            // Category 1 is used when none has been stored. K1__SummaryActivity resets the stored
            // value to 1 after the last category.
            int mCategoryId = prefHighstore.getInt("CAT_KATA", 1);
            intent = new Intent(WaitActivityKata.this,K1__QuestionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("CAT_KATA", mCategoryId);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
            // Finishing keeps this screen off the back stack.
            finish();
        }
    }

    /**
     * The empty body means back cannot interrupt the countdown.
     */
    @Override
    public void onBackPressed() {
    }

}
