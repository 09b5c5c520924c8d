/*
 * Shows the game-over screen for the word game, with the current and top scores read from default
 * shared preferences, and loads a banner ad that is revealed with a fade-in only once it has
 * loaded. It also handles sharing, playing again, returning to the main menu and opening the
 * question-submission screen. During setup, the stored "CAT_KATA" category is reset to 1 once it
 * reaches DataManager.TOTAL_QUESTIONS_KATA. Sharing runs in order: a confirm dialog, then
 * shareScoreButtonClickHandler, then shareDrawable, which writes a drawable to the cache as a JPEG
 * and sends it with ACTION_SEND. Ad pause, resume and destroy follow the activity lifecycle.
 */
package com.galbeza.ojol.games.bb_kata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.galbeza.ojol.main.DataManager;
import com.galbeza.ojol.main.KirimSoalActivity;
import com.galbeza.ojol.main.MainActivity;
import com.galbeza.ojol.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.Objects;

public class K1__SummaryActivity extends Activity {
    private int mCategoryId;
    public Intent intent;
    public Button mButtonShare, mButtonPlayAgain, mButtonMainMenu;
    /**
     * Filled by displaySummary from the "CURRENT_SCORE_KATA" and "TOP_SCORE_KATA" preferences,
     * defaulting to 0.
     */
    int currentScore, topScore;
    Animation animFadeIn;
    private TextView mScoreText, mCurrentScore, mHighScore;
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_rambu);

        ////banner ads
        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        // The Mobile Ads app id comes from a string resource rather than being written in code.
        MobileAds.initialize(this, getString(R.string.banner_ads));
        adView = findViewById(R.id.adView);
        // Devices registered with addTestDevice receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("F331E9C4D2A82529ADF77CBB464346AF")
                .build();
        adView.loadAd(adRequest);
        // The banner is made visible and faded in only from onAdLoaded, so a failed load leaves
        // its visibility as the layout set it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adView.startAnimation(animFadeIn);
            }
        });

        SharedPreferences prefHighstore = PreferenceManager.getDefaultSharedPreferences(this);
        // Category read here is checked below to decide whether the category sequence starts over.
        mCategoryId = prefHighstore.getInt("CAT_KATA", 1);

        mScoreText = findViewById(R.id.scoreText);
        mCurrentScore = findViewById(R.id.currentScoreText);
        mHighScore = findViewById(R.id.highScoreText);
        mButtonShare = findViewById(R.id.shareScoreButton);
        mButtonPlayAgain = findViewById(R.id.playAgainButton);
        mButtonMainMenu = findViewById(R.id.mainMenuButton);

        // The summary is drawn before the category reset below, and it only reads the category
        // without showing it.
        displaySummary();
        SharedPreferences.Editor ojolStore = prefHighstore.edit();
        // For example, if TOTAL_QUESTIONS_KATA is 10 and the stored category is 10, the next game
        // starts again at category 1. Any other value is left as is. apply writes asynchronously.
        if (mCategoryId == DataManager.TOTAL_QUESTIONS_KATA) {
            ojolStore.putInt("CAT_KATA", 1);
            ojolStore.apply();
        }
    }

    @SuppressLint("SetTextI18n")
    private void displaySummary() {
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/bowlbyonesc.ttf");
        Typeface myCustomFont2 = Typeface.createFromAsset(getAssets(), "fonts/germanbeauty.ttf");

        mButtonShare.setTypeface(myCustomFont);
        mButtonPlayAgain.setTypeface(myCustomFont);
        mButtonMainMenu.setTypeface(myCustomFont);

        mScoreText.setTypeface(myCustomFont);
        mScoreText.setText("Game Over ");
        mScoreText.setTextColor(Color.YELLOW);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        currentScore = prefs.getInt("CURRENT_SCORE_KATA", 0);
        topScore = prefs.getInt("TOP_SCORE_KATA", 0);
        mCategoryId = prefs.getInt("CAT_KATA", 1);

        // The integer formatter uses the default locale's grouping, so 12345 shows as "12,345" in
        // an English locale.
        String stringNoYourScore = NumberFormat.getIntegerInstance().format(currentScore);
        String stringYourHighScore = NumberFormat.getIntegerInstance().format(topScore);

        mCurrentScore.setText("Score: " + stringNoYourScore);
        mHighScore.setText("Hi-Score: " + stringYourHighScore);

        mCurrentScore.setTypeface(myCustomFont2);
        mHighScore.setTypeface(myCustomFont2);
    }

    @SuppressLint("SetWorldReadable")
    public void shareDrawable(Context context, int drawableResId, String name) {
        // The share text places a fixed store address between two string resources.
        final String share_this = getString(R.string.share_score_depan_1) + "https://play.google.com/store/apps/details?id=com.galbeza.komediojol " + getString(R.string.share_score_depan_2);
        try {
            // The drawable is decoded, written to the cache directory as name + ".jpg" at JPEG
            // quality 100, and replaces any earlier file of that name.
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), drawableResId);
            File file = new File(context.getCacheDir(), name + ".jpg");
            FileOutputStream fOut = new FileOutputStream(file);
            icon.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The file is made readable by everyone so the receiving app can open it through the
            // file Uri attached below.
            file.setReadable(true, false);
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.putExtra(Intent.EXTRA_TEXT, share_this);
            intent.setType("image/jpg");
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "ERROR", Toast.LENGTH_LONG).show();
        }
    }

    public void shareScoreButtonClickHandler() {
        shareDrawable(this, R.drawable.share_id, "KomediOJOL");
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so only the decline or accept
     * button closes it. Accept closes it before sharing starts.
     */
    public void shareScoreButton(View v) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_share_main);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        Button declineButton = dialog.findViewById(R.id.declineButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { dialog.dismiss(); }
        });

        Button acceptButton = dialog.findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                shareScoreButtonClickHandler();
            }
        });
    }

    /**
     * Opens the word game's waiting screen, which resets the current score. This method does not
     * finish the summary; its caller does.
     */
    public void startGame() {
        intent = new Intent(K1__SummaryActivity.this,WaitActivityKata.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
    }

    /**
     * Unlike the share dialog, this one stays cancelable. Its button closes it, starts a new game
     * and then finishes the summary.
     */
    public void dialogPlayButton(View v) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_play_otak);
        dialog.show();

        Button fungames1Button = dialog.findViewById(R.id.fungames1Button);
        fungames1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                startGame();
                finish();
            }
        });
    }

    /**
     * Returns to MainActivity with a fade animation and finishes the summary; CLEAR_TOP removes
     * activities above an existing MainActivity.
     */
    public void mainMenuButton(View v) {
        intent = new Intent(K1__SummaryActivity.this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        finish();
    }

    /**
     * Opens the question-submission screen and finishes the summary, so back from there does not
     * return here.
     */
    public void buttonKirimSoal(View v) {
        intent = new Intent(K1__SummaryActivity.this,KirimSoalActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    public void onPause() {
        // The ad is paused before the activity's own pause and destroyed before its own destroy,
        // while resume runs after super.
        if (adView != null) { adView.pause(); }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) { adView.resume(); }
    }

    @Override
    public void onDestroy() {
        if (adView != null) { adView.destroy(); }
        super.onDestroy();
    }

    /**
     * Back behaves like the main-menu button instead of returning to the game screens.
     */
    @Override
    public void onBackPressed() {
        intent = new Intent(K1__SummaryActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
