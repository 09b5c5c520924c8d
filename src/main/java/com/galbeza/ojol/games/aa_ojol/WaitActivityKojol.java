/*
 * Shows a two-second waiting screen with a custom-font message and a seven-dot progress animation,
 * then opens B1__QuestionActivity. The category comes from default shared preferences under
 * "CAT_OJOL". A countdown timer started in onCreate triggers the hand-off in its onFinish. onPause
 * cancels that timer and finishes the screen, so leaving early means the question screen is never
 * opened from here. The back key is ignored while waiting.
 */
package com.galbeza.ojol.games.aa_ojol;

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

public class WaitActivityKojol extends Activity {

    /**
     * Delay in milliseconds before the question screen opens. It is static and not final, so a
     * change affects every timer created after it.
     */
    public static int SPLASH_TIME_OUT = 2000;
    public Intent intent;
    MyCountDownTimer myCountDownTimer;
    private TextView textDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_ojol);

        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/germanbeauty.ttf");
        textDialog = findViewById(R.id.textDialog);
        textDialog.setTypeface(myCustomFont);

        // With a 2000 ms length and a 1000 ms interval, onTick fires about once, but it is empty,
        // so only onFinish has any effect.
        myCountDownTimer = new MyCountDownTimer(SPLASH_TIME_OUT, 1000);
        myCountDownTimer.start();

        new DotProgressBarBuilder(this)
                .setDotAmount( 7 )
                .setStartColor( Color.BLACK )
                .setAnimationDirection( 1 )
                .build();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is cancelled before finishing so that onFinish cannot start the question
        // screen after the user has left this one.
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
            SharedPreferences prefHighstore = PreferenceManager.getDefaultSharedPreferences(WaitActivityKojol.this);
            // Falls back to category 1 when nothing has been stored yet.
            int mCategoryId = prefHighstore.getInt("CAT_OJOL", 1);
            intent = new Intent(WaitActivityKojol.this,B1__QuestionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("CAT_OJOL", mCategoryId);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
            // Finishing here keeps the waiting screen off the back stack, so back from the
            // question screen does not land here.
            finish();
        }
    }

    /**
     * The empty body swallows the back key, so the countdown can only end by finishing or by the
     * screen being paused.
     */
    @Override
    public void onBackPressed() {
    }

}
