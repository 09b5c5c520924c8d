package com.galbeza.ojol.games.bb_rambu;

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

public class WaitActivityRambu extends Activity {
    private TextView textDialog;
    MyCountDownTimer myCountDownTimer;

    public static int SPLASH_TIME_OUT = 2000;
    public Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_rambu);

        // Dapatkan font dari path berdasarkan package "fonts"
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/germanbeauty.ttf");

        textDialog = findViewById(R.id.textDialog);
        textDialog.setTypeface(customFont);

        // Ketika splashScreen Pertama kali Dibuka, maka jalankan si MyCountDownTimer()
        myCountDownTimer = new MyCountDownTimer(SPLASH_TIME_OUT, 1000);
        myCountDownTimer.start();

        // Create the progress dots ,set style
        new DotProgressBarBuilder(this)
                .setDotAmount(3)
                .setStartColor(Color.BLACK)
                .setAnimationDirection(1)
                .build();

        // current Score
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Every round starts from zero, since this wait screen opens before the questions.
        editor.putInt("CURRENT_SCORE_RAMBU", 0);
        editor.apply();

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving this screen closes it and stops its timer, so returning never shows it again.
        myCountDownTimer.cancel();
        this.finish();
    }
    @Override
    public void onBackPressed() {
        // Tidak memanggil superclass berarti event kembali tidak neruskan, sehingga kita membatasi aktivitas tombol kembali.
    }

    // Buat class MyCountDownTimer()
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long interval) {
            super(millisInFuture, interval);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onTick(long millisUntilFinished) {
        }

        // setiap Timer Selesai maka buka Aktivity selanjutnya
        @Override
        public void onFinish() {

            // current category
            SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(WaitActivityRambu.this);
            // Falls back to category 1 when none has been saved.
            int CAT = mSettings.getInt("CAT_RAMBU", 1);

            intent = new Intent(WaitActivityRambu.this, R1__QuestionActivity.class);
            // Clears activities above an existing question screen in the same task, so the round
            // does not stack on an old one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // current category
            intent.putExtra("CAT_RAMBU", CAT);

            startActivity(intent);
            // apply the animations to the next activity when it starts.
            overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
            // Closes the wait screen so Back from the questions does not return here.
            finish();
        }
    }
}
