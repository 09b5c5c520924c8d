/*
 * Shows the game-over screen from the scores the quiz left in the default preferences. It offers
 * another round, the main menu, sharing and sending in a question, each through a button handler
 * named in the layout. Dialogs are built by openDialog. Every move to another screen goes through
 * open, which clears the stack above the target and finishes this one. Sharing writes a bundled
 * image to the cache directory and hands it, with a text, to an app that accepts ACTION_SEND.
 */
package com.galbeza.ojol.games.bb_rambu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.ojol.main.KirimSoalActivity;
import com.galbeza.ojol.main.MainActivity;
import com.galbeza.ojol.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.Objects;

/**
 * Game-over screen of the RAMBU quiz: the round's score and the top score, with another round, the
 * main menu, sharing and sending in a question.
 */
public class R1__SummaryActivity extends Activity {

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_rambu);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        TextView scoreText = findViewById(R.id.scoreText);
        // The fixed title is drawn in yellow. Both scores below use the same preference keys and
        // default of 0 as R1__QuestionActivity.
        scoreText.setText("Game Over ");
        scoreText.setTextColor(Color.YELLOW);
        ((TextView) findViewById(R.id.currentScoreText)).setText("Score: "
                + NumberFormat.getIntegerInstance().format(prefs.getInt("CURRENT_SCORE_RAMBU", 0)));
        ((TextView) findViewById(R.id.highScoreText)).setText("Hi-Score: "
                + NumberFormat.getIntegerInstance().format(prefs.getInt("TOP_SCORE_RAMBU", 0)));
    }

    /**
     * Builds a dialog with no title and a transparent window from the given layout, shows it, and
     * returns it so the caller can wire up its buttons.
     */
    private Dialog openDialog(int layout) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    public void shareScoreButton(View v) {
        final Dialog dialog = openDialog(R.layout.dialog_share_main);
        dialog.findViewById(R.id.declineButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.acceptButton).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetWorldReadable")
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // The same cache file name is used each time, so each share overwrites the
                    // previous image.
                    File file = new File(getCacheDir(), "KomediOJOL.jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    // Decodes the drawable and writes it as a JPEG at quality 100 into the file.
                    BitmapFactory.decodeResource(getResources(), R.drawable.share_id).compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    // The file is made readable by every user so that the receiving app can open
                    // it through the file Uri.
                    file.setReadable(true, false);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_score_depan_1)
                            + "https://play.google.com/store/apps/details?id=com.galbeza.komediojol " + getString(R.string.share_score_depan_2));
                    share.setType("image/jpg");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(R1__SummaryActivity.this, "ERROR", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void dialogPlayButton(View v) {
        final Dialog dialog = openDialog(R.layout.dialog_play_rambu);
        dialog.findViewById(R.id.fungames1Button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // The play dialog's only wired button dismisses it and opens WaitActivityRambu.
                open(WaitActivityRambu.class);
            }
        });
    }

    public void mainMenuButton(View v) {
        open(MainActivity.class);
    }

    public void buttonKirimSoal(View v) {
        open(KirimSoalActivity.class);
    }

    /**
     * Back leads to the main menu, the same as mainMenuButton.
     */
    @Override
    public void onBackPressed() {
        open(MainActivity.class);
    }

    /**
     * Starts the target screen with CLEAR_TOP and a fade, then finishes this one so that back
     * cannot return to it.
     */
    private void open(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
