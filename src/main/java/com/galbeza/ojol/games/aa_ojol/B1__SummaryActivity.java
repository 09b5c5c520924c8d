/*
 * Shows the end-of-round summary: it reads the category id and correct-answer count from the
 * launching intent, turns the count into a score band with a randomly chosen phrase and colour,
 * and updates the stored score, skill, level and category in the default shared preferences. The
 * public methods that take a View have the click-handler signature and lead to image sharing
 * behind a confirmation dialog, a replay of the question activity, the main menu, the
 * question-submission screen, or the 2048 game. The lifecycle methods pass pause, resume and
 * destroy on to the banner ad and decide through continueBGMusic whether music is paused.
 */
package com.galbeza.ojol.games.aa_ojol;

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
import com.galbeza.ojol.games.game2048.MainActivity2048;
import com.galbeza.ojol.main.DataManager;
import com.galbeza.ojol.main.KirimSoalActivity;
import com.galbeza.ojol.main.MainActivity;
import com.galbeza.ojol.main.MusicManager;
import com.galbeza.ojol.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;
import java.util.Random;

public class B1__SummaryActivity extends Activity {

    /**
     * Reused by each navigation method; onCreate declares a local of the same name instead.
     */
    public Intent intent;

    public Button mButtonShare, mButtonMainMenu,
            mButtonPlayAgain, mButtonFunGames;

    private TextView mScoreText;

    /**
     * mCategoryId is first taken from the intent, then overwritten in displaySummary with the
     * value stored under CAT_OJOL.
     */
    private int mCorrectAnswers = 0, mCategoryId;

    Animation animFadeIn;

    /**
     * Set true in onCreate and false on every onResume; onPause pauses the music only while it is
     * false.
     */
    boolean continueBGMusic;

    /**
     * Score for this round, ten points per correct answer, used to pick the summary band.
     */
    int result;


    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        continueBGMusic = true;

        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        MobileAds.initialize(this, getString(R.string.banner_ads));

        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                .build();

        adView.loadAd(adRequest);

        // The banner is only made visible, with a fade-in, once an ad has actually loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adView.startAnimation(animFadeIn);

            }
        });


        Intent intent = getIntent();
        // Missing extras fall back to category 1 and zero correct answers.
        mCategoryId = intent.getIntExtra("CAT_OJOL", 1);
        mCorrectAnswers =intent.getIntExtra("correctAnswers", 0);


        mScoreText = findViewById(R.id.scoreText);
        mButtonShare = findViewById(R.id.shareScoreButton);
        mButtonPlayAgain = findViewById(R.id.playAgainButton);
        mButtonMainMenu = findViewById(R.id.mainMenuButton);
        mButtonFunGames = findViewById(R.id.funGamesButton);

        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/bowlbyonesc.ttf");
        mButtonShare.setTypeface(myCustomFont);
        mButtonPlayAgain.setTypeface(myCustomFont);
        mButtonMainMenu.setTypeface(myCustomFont);
        mButtonFunGames.setTypeface(myCustomFont);

        // The 2048 button stays hidden unless at least three answers (30 points) were correct.
        mButtonFunGames.setVisibility(View.GONE);

        if (mCorrectAnswers >= 3) {

            mButtonFunGames.setVisibility(View.VISIBLE);

        }

        // Must run before the check below, because displaySummary replaces mCategoryId with the
        // stored CAT_OJOL and may store it plus one.
        displaySummary();

        // Get the app's shared preferences
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();

        // When the stored category equals the total, CAT_OJOL is reset to 1, overriding the
        // increment made in displaySummary; e.g. with a total of N and stored N, displaySummary
        // writes N+1 and this writes 1.
        if (mCategoryId == DataManager.TOTAL_QUESTIONS_OJOL){
            editor.putInt("CAT_OJOL", 1);
            editor.apply();
        }

    }

    @SuppressLint("SetTextI18n")
    private void displaySummary() {

        Typeface textFont = Typeface.createFromAsset(getAssets(), "fonts/germanbeauty.ttf");
        mScoreText.setTypeface(textFont);

        // For example, 7 correct answers give 70, which falls in the 61–80 band and shows a yellow
        // phrase.
        result = mCorrectAnswers*10;


        String[] nilai1 = {
                "Gak peka ",
                "Noob ",
                "Lemah ",
                "Payah ",
                "Halah basi ",
                "Jangan nangis ea ",
                "Basi ahh ",
                "Peka dong ",
                "Gak ahh ",
                "Gak banged ",
        };

        // Each pool gets its own random pick, although only the pick for the matching band is
        // shown.
        String poinNilai1 = nilai1[new Random().nextInt(nilai1.length)];

        String[] nilai2 = {
                "Bocah ngapa ya ",
                "Gak Keren ",
                "Capedeeh ",
                "Terangkanlah ",
                "Oh gitu ",
                "Cuma gitu ",
                "B aja ",
                "Kacang kacang ",
                "Gitu doang tong ",
                "Hmm ",
                "Bosen ahh ",
                "Males ahh ",
        };

        String poinNilai2 = nilai2[new Random().nextInt(nilai2.length)];

        String[] nilai3 = {
                "Lumayan Lah ",
                "Ahh Byasaa Aja ",
                "Mayan Pinterr ",
                "Leh uga ",
                "Lumayan coy ",
                "Mayan boss ",
                "Bolehlah bolehlah ",
                "Biasa aja ",
                "Pinter lu tong ",
                "Patut diapresiasi ",
                "Sepertinya menarik ",
                "Boleh lah om ",
        };

        String poinNilai3 = nilai3[new Random().nextInt(nilai3.length)];

        String[] nilai4 = {
                "Ngeles Terus ",
                "Anjrit Keren ",
                "Beuh Mantaff ",
                "Ntap masnya ",
                "Keren anjay ",
                "Mantep boss ",
                "Tumben waras boss ",
                "Hebat bro ",
                "Muantep tenan ",
                "Nah ini baru ntap ",
        };

        String poinNilai4 = nilai4[new Random().nextInt(nilai4.length)];

        String[] nilai5 = {
                "Warbyasaaa ",
                "Syuper Sekalee ",
                "Mantaff Abis ",
                "Ajib bener ",
                "Pro ea ",
                "Greged sangad ",
                "Saya suka ",
                "Woww Woow ",
                "Sadiss bang ",
                "Mantep njir ",
                "Mastah Cool ",
                "Keceh beud ",
                "4 Jempol dah ",
                "Kasih 5 Bintang ",
                "Jagoan Baru nih ",
        };

        String poinNilai5 = nilai5[new Random().nextInt(nilai5.length)];


        // Because result is a multiple of ten, 0–2 correct answers give red, 3–4 cyan, 5–6 white,
        // 7–8 yellow and 9–10 green; a result above 100 matches no band and leaves the text
        // unchanged.
        if (result >= 0  && result <= 20) {
            mScoreText.setText(poinNilai1);
            mScoreText.setTextColor(Color.RED);
        }

        if (result > 20 && result <= 40) {
            mScoreText.setText(poinNilai2);
            mScoreText.setTextColor(Color.CYAN);
        }

        if (result > 40 && result <= 60) {
            mScoreText.setText(poinNilai3);
            mScoreText.setTextColor(Color.WHITE);
        }

        if (result > 60 && result <= 80) {
            mScoreText.setText(poinNilai4);
            mScoreText.setTextColor(Color.YELLOW);
        }

        if (result > 80 && result <= 100) {
            mScoreText.setText(poinNilai5);
            mScoreText.setTextColor(Color.GREEN);
        }


        Random random = new Random();
        // Random penalty from 1 to 9 subtracted from the skill update below.
        int rand = random.nextInt(9)+1;




        // Get the app's shared preferences
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();

        // Defaults apply on first run: score 0, skill 100, level 1.
        int score = sharedPref.getInt("SCORE_OJOL",0);
        int skill = sharedPref.getInt("TOP_SKILL", 100);
        int level = sharedPref.getInt("TOP_LEVEL", 1);


        // Total score accumulates over all rounds.
        editor.putInt("SCORE_OJOL", score + mCorrectAnswers*10);
        // Skill moves halfway toward this round's score minus the penalty; e.g. skill 100, 7
        // correct, rand 5 gives (100 + 70 − 5) / 2 = 82 with integer division.
        editor.putInt("TOP_SKILL", (skill + mCorrectAnswers*10 - rand)/2);
        editor.apply();

        // The intent's category is discarded here in favour of the stored one, which this editor
        // has not changed.
        mCategoryId = sharedPref.getInt("CAT_OJOL", 1);


        // Category and level advance only when at least one answer was correct; the same editor is
        // reused and applied a second time.
        if (mCorrectAnswers >= 1) {


            // Save new preferences
            editor.putInt("CAT_OJOL", mCategoryId+1);
            editor.putInt("TOP_LEVEL", level + 1);
            editor.apply();


        }
        

    }

    /**
     * Decodes the drawable, writes it as a full-quality JPEG named fileName.jpg into the cache
     * directory, and sends it with the share text through an ACTION_SEND chooser-less intent; any
     * exception along the way ends in a toast instead of a crash.
     */
    @SuppressLint("SetWorldReadable")
    public void shareDrawable(Context context, int id, String fileName) {

        String share_1 = getString(R.string.share_score_depan_1);
        String playstore_1 = "https://play.google.com/store/apps/details?id=com.galbeza.komediojol ";
        String share_2 = getString(R.string.share_score_depan_2);

        // Share text is the first resource string, the store link, then the second resource
        // string.
        String shareText = share_1 +  playstore_1 + share_2;


        try {
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), id);

            File f = new File(context.getCacheDir(), fileName+".jpg");

            FileOutputStream out = new FileOutputStream(f);
            icon.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // The file is made readable by everyone so the receiving app can open it through the
            // file Uri.
            f.setReadable(true, false);
            final Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, shareText);
            share.setType("image/jpg");
            context.startActivity(share);

        } catch (Exception e) {
            Toast.makeText(context, "ERROR BRO", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Uses a fixed drawable and name, so each share overwrites the same KomediOJOL.jpg in the
     * cache.
     */
    public void shareScoreButtonClickHandler () {

        shareDrawable(this, R.drawable.share_id, "KomediOJOL" );

    }

    /**
     * Asks for confirmation before sharing; the dialog cannot be cancelled by back or an outside
     * touch, so only its two buttons close it.
     */
    public void shareScoreButton(View view) {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setContentView(R.layout.dialog_share_main);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();

        // Buttons are looked up on the dialog after its content view is set, not on the activity
        // layout.
        Button declineButton = dialog.findViewById(R.id.declineButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close dialog
                dialog.dismiss();
            }
        });

        // Accept closes the dialog first and then starts the share.
        Button acceptButton = dialog.findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close dialog
                dialog.dismiss();

                shareScoreButtonClickHandler();
            }
        });

    }


    /**
     * Opens the question screen with CLEAR_TOP so an existing instance in the stack is reused
     * rather than stacked again.
     */
    public void startGame() {

        intent = new Intent(this, B1__QuestionActivity.class);
        // Clear the activity stack
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

    }


    /**
     * Unlike the share dialog, this one stays cancelable; its button starts a new round and then
     * closes this summary.
     */
    public void dialogPlayButton(View view) {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setContentView(R.layout.dialog_play_kojol);

        dialog.show();

        Button fungamesButton =  dialog.findViewById(R.id.fungames1Button);
        fungamesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close dialog
                dialog.dismiss();

                startGame();

                finish();



            }
        });



    }

    /**
     * Returns to the main menu and finishes this screen so it is not kept behind it.
     */
    public void mainMenuButton(View view) {
        // Create a new intent to start the MainActivity
        intent = new Intent(this, MainActivity.class);
        // Clear the activity stack
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();


    }

    /**
     * Opens the question-submission screen and finishes this one.
     */
    public void buttonKirimSoal(View view) {

        intent = new Intent(this, KirimSoalActivity.class);
        // Clear the activity stack
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();

    }

    /**
     * Opens the 2048 game, reachable only when its button was shown for three or more correct
     * answers.
     */
    public void funGamesButton(View view) {

        intent = new Intent(this, MainActivity2048.class);
        // Clear the activity stack
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();

    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        // Since onResume always sets the flag false, music is paused whenever this screen is
        // paused after having resumed.
        if (!continueBGMusic) {

            MusicManager.pause();

        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // Cleared so that leaving this screen pauses the music started below.
        continueBGMusic = false;


        // Starts the intro track on every resume.
        MusicManager.start(this, R.raw.main_intro);

    }

    /**
     * Releases the banner before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    /**
     * Back goes to the main menu rather than to the previous question screen, and closes this
     * summary.
     */
    @Override
    public void onBackPressed() {

        intent = new Intent(this, MainActivity.class);
        // Clear the activity stack
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();

    }

}
