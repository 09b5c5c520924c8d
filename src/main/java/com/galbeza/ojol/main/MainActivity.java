/*
 * Main menu screen. On creation it shows the saved top score and level, starts a looping bounce on
 * the play button, a 5 s countdown after which the logo begins its own bounce loops, and a handler
 * loop that cycles three background images. Each Play press raises a counter kept in the "myPrefs"
 * store. At certain counts a rating prompt comes before the game picker; at other counts the
 * picker opens at once. Picker choices lead to launch dialogs that start a game activity. The
 * other buttons open the about, settings and score screens, share an image, or show the exit
 * dialog, and MusicManager plays music gated by continueBGMusic.
 */
package com.galbeza.ojol.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.ojol.games.aa_ojol.WaitActivityKojol;
import com.galbeza.ojol.games.bb_kata.WaitActivityKata;
import com.galbeza.ojol.games.bb_rambu.WaitActivityRambu;
import com.galbeza.ojol.games.goyangdadu.PlayActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.Objects;

public class MainActivity extends Activity {
    public TextView mTopScore, mTopLevel;
    Animation animFadeIn, animZoomIn;
    /**
     * Length of the countdown before the logo animations start. It is a mutable static, so a
     * change takes effect at the next onCreate.
     */
    public static int TIMER_IN_MILIS = 5000;
    /**
     * Cancelled in onDestroy so that onFinish cannot start logo animations after the screen is
     * gone.
     */
    MyCount counter;
    /**
     * Runs the self-reposting background runnable; onDestroy clears everything posted to it.
     */
    Handler handler;
    private View mPlayButton;
    private View mLogo;
    public Intent intent;
    /**
     * Set true in onCreate and false in each onResume; onPause pauses the music only while it is
     * false.
     */
    boolean continueBGMusic;
    int topScore, topLevel;
    ImageView mBackground;
    /**
     * The default preferences hold the score values, while myPrefs is a separate file that holds
     * RATE_COUNTER and is written through prefsEditor.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences myPrefs;
    /**
     * Display order of the background cycle; indexBG points into this array.
     */
    private static final int[] BACKGROUND = {
            R.drawable.bg_red,
            R.drawable.bg_yellow,
            R.drawable.bg_green
    };
    /**
     * Index of the next background to show, in the range 0 to 3, where 3 means the cycle must wrap
     * to 0 first.
     */
    int indexBG = 0;
    /**
     * Total Play presses, persisted to myPrefs so the rating prompts survive restarts.
     */
    int ratecounter;

    @SuppressLint({"CommitPrefEdits", "SetTextI18n"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        continueBGMusic = true;
        // On first run RATE_COUNTER is absent and the counter starts at 0.
        myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        prefsEditor = myPrefs.edit();
        ratecounter = myPrefs.getInt("RATE_COUNTER", 0);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mPlayButton = findViewById(R.id.playButton);
        mLogo = findViewById(R.id.logo);

        mBackground = findViewById(R.id.background);
        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        mLogo.startAnimation(animZoomIn);

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/germanbeauty.ttf");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults are score 0 and level 1 when no game has saved a value yet.
        topScore = sp.getInt("SCORE_OJOL", 0);
        topLevel = sp.getInt("TOP_LEVEL", 1);

        // Resets CURRENT_SCORE_RAMBU to 0 every time the menu is created; apply writes the change
        // in the background without blocking.
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt("CURRENT_SCORE_RAMBU", 0);
        spe.apply();

        // The integer formatter uses the default locale's grouping, so in an English locale 12345
        // is shown as "12,345".
        String formatScore = NumberFormat.getIntegerInstance().format(topScore);
        String formatLevel = NumberFormat.getIntegerInstance().format(topLevel);

        mTopScore = findViewById(R.id.topScore);
        mTopLevel = findViewById(R.id.topLevel);
        // The newline puts the label on one line and the number under it.
        mTopScore.setText("SCORE\n" + formatScore);
        mTopLevel.setText("LEVEL\n" + formatLevel);
        mTopScore.setTypeface(myTypeface);
        mTopLevel.setTypeface(myTypeface);

        startPlayButtonAnimation();

        // Counts down 5000 ms in 1000 ms ticks; only onFinish does any work, and it fires once.
        counter = new MyCount(TIMER_IN_MILIS, 1000);
        counter.start();

        // Cycle the background image every few seconds
        handler = new Handler();
        // The runnable reposts itself every 4000 ms, so the background changes at 1 s, 5 s, 9 s
        // and so on until onDestroy removes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeBackground();
                handler.postDelayed(this, 4000);
            }
        }, 1000);
    }

    /**
     * Shows BACKGROUND[indexBG] and then advances the index. Trace: calls show indexes 0, 1, 2;
     * the fourth call finds 3, resets to 0, shows index 0 and leaves 1, so the images repeat in
     * array order.
     */
    public void changeBackground() {
        if (indexBG == 3) {
            indexBG = 0;

            mBackground.setImageResource(BACKGROUND[indexBG]);
            indexBG++;
        }
        else {
            mBackground.setImageResource(BACKGROUND[indexBG]);
            indexBG++;
        }
    }

    /**
     * Countdown whose only job is to start both logo loops when it ends; onTick is left empty.
     */
    public class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Both loops start together but repeat every 2.7 s (2000 ms delay plus 200 ms plus 500
            // ms), and their first delays are 1 s and 2 s. Trace, with T as the moment the
            // countdown ends: the vertical squash begins at T+1.0 s and the horizontal one at
            // T+2.0 s, and this 1 s offset holds on every repeat.
            logoAnimation1();
            logoAnimation2();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Squashes the play button to 80% height over 200 ms, then bounces it back over 500 ms. The
     * end listener restarts the set after a 1000 ms delay, so it loops with a period of about
     * 1.7 s until the menu finishes.
     */
    private void startPlayButtonAnimation() {
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(mPlayButton, "scaleY", 0.8f);
        scaleDown.setDuration(200);

        ObjectAnimator scaleUp = ObjectAnimator.ofFloat(mPlayButton, "scaleY", 1f);
        scaleUp.setDuration(500);
        scaleUp.setInterpolator(new BounceInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setStartDelay(1000);
        animatorSet.playSequentially(scaleDown, scaleUp);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.setStartDelay(1000);
                if (!isFinishing()) animatorSet.start();
            }
        });
        // A hardware layer lets each scale frame reuse the cached rendering of the button instead
        // of redrawing its contents.
        mPlayButton.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animatorSet.start();
    }

    /**
     * Vertical squash-and-bounce of the logo: the first run waits 1000 ms, and each repeat waits
     * 2000 ms. It stops restarting once the activity is finishing.
     */
    private void logoAnimation1() {
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(mLogo, "scaleY", 0.8f);
        scaleDown.setDuration(200);

        ObjectAnimator scaleUp = ObjectAnimator.ofFloat(mLogo, "scaleY", 1.0f);
        scaleUp.setDuration(500);
        scaleUp.setInterpolator(new BounceInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setStartDelay(1000);
        animatorSet.playSequentially(scaleDown, scaleUp);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.setStartDelay(2000);
                if (!isFinishing()) animatorSet.start();
            }
        });
        mLogo.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animatorSet.start();
    }

    /**
     * Horizontal counterpart of logoAnimation1, with a 2000 ms wait before the first run and
     * before each repeat.
     */
    private void logoAnimation2() {
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(mLogo, "scaleX", 0.8f);
        scaleDown.setDuration(200);

        ObjectAnimator scaleUp = ObjectAnimator.ofFloat(mLogo, "scaleX", 1f);
        scaleUp.setDuration(500);
        scaleUp.setInterpolator(new BounceInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setStartDelay(2000);
        animatorSet.playSequentially(scaleDown, scaleUp);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.setStartDelay(2000);
                if (!isFinishing()) animatorSet.start();
            }
        });
        mLogo.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animatorSet.start();
    }

    /**
     * Rating prompt shown from the Play flow. It cannot be cancelled by back or by an outside
     * touch, so the user must press a button. Decline goes on to the game picker; accept opens the
     * store page and does not show the picker.
     */
    public void dialogRateAlert() {
        final Dialog md = new Dialog(MainActivity.this);
        md.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the shape drawn by the dialog layout show instead
        // of the default dialog frame.
        Objects.requireNonNull(md.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        md.setContentView(R.layout.dialog_rate_counter);
        md.setCanceledOnTouchOutside(false);
        md.setCancelable(false);
        md.show();

        Button negativeBtn = md.findViewById(R.id.declineButton);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
                dialogPlay();
            }
        });

        Button positiveBtn = md.findViewById(R.id.acceptButton);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
                String packageName = getPackageName();
                try {
                    // The market scheme opens the store app. If no installed app handles it,
                    // startActivity throws ActivityNotFoundException, and the catch opens the same
                    // listing as a web page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                }
                catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
    }

    /**
     * Same layout as dialogRateAlert, but it is opened from the Rate button, so decline only
     * closes the dialog.
     */
    public void dialogRate() {
        final Dialog md = new Dialog(MainActivity.this);
        md.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(md.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        md.setContentView(R.layout.dialog_rate_counter);
        md.setCanceledOnTouchOutside(false);
        md.setCancelable(false);
        md.show();

        Button negativeBtn = md.findViewById(R.id.declineButton);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
            }
        });

        Button positiveBtn = md.findViewById(R.id.acceptButton);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
                String packageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                }
                catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
    }

    /**
     * The menu finishes itself after starting the next screen, which stops its timers in
     * onDestroy. The secondary screens then relaunch MainActivity on back.
     */
    public void buttonAbout(View v) {
        intent = new Intent(this, AboutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    public void buttonSettings(View v) {
        intent = new Intent(this, SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    public void buttonRate(View v) {
        dialogRate();
    }

    public void buttonScore(View v) {
        intent = new Intent(this, ScoreActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    /**
     * Decodes a drawable into a bitmap, writes it as a JPEG at quality 100 into the cache
     * directory, and sends it with a text message through ACTION_SEND. decodeResource returns null
     * for an undecodable resource, and that failure, like any write or launch failure, lands in
     * the catch and shows a toast.
     */
    @SuppressLint("SetWorldReadable")
    public void shareDrawable(Context ctx, int resImageFile, String destFileName) {
        String messageStart = getString(R.string.share_score_depan_1);
        String messageEnd = getString(R.string.share_score_depan_2);
        // For example, messageStart + share link + " " + messageEnd gives one line of text with
        // the link in the middle.
        String sMessage = messageStart + DataManager.APP_SHARE_URL + " " + messageEnd;

        try {
            Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), resImageFile);
            // The file name is fixed for a given destFileName, so each share overwrites the
            // previous file.
            File cache = new File(ctx.getCacheDir(), destFileName + ".jpg");
            FileOutputStream stream = new FileOutputStream(cache);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            // Makes the file readable by every app, not only its owner, so the app that receives
            // the file Uri can open it.
            cache.setReadable(true, false);

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            Uri bmpUri = Uri.fromFile(cache);
            sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, sMessage);
            sendIntent.setType("image/jpg");
            ctx.startActivity(sendIntent);
        }
        catch (Exception e) {
            Toast.makeText(ctx, "ERROR BRO", Toast.LENGTH_LONG).show();
        }
    }

    public void shareScoreButtonClickHandler() {
        // Always shares the same drawable, stored as KomediOJOL.jpg in the cache.
        shareDrawable(MainActivity.this, R.drawable.share_id, "KomediOJOL");
    }

    /**
     * Confirmation dialog that cannot be cancelled; only accept goes on to the share.
     */
    public void buttonShare(View v) {
        final Dialog md = new Dialog(MainActivity.this);
        md.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(md.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        md.setContentView(R.layout.dialog_share_main);
        md.setCanceledOnTouchOutside(false);
        md.setCancelable(false);
        md.show();

        Button negativeBtn = md.findViewById(R.id.declineButton);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
            }
        });

        Button positiveBtn = md.findViewById(R.id.acceptButton);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
                shareScoreButtonClickHandler();
            }
        });
    }

    /**
     * The game launchers do not finish the menu; their callers decide that.
     */
    public void startGameOjol() {
        intent = new Intent(this, WaitActivityKojol.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    public void startGameRambu() {
        intent = new Intent(this, WaitActivityRambu.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
    public void startGameOtak() {
        intent = new Intent(this, WaitActivityKata.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * dialogPlay calls this without finish(), so the menu stays in the back stack under this game,
     * unlike the other three games.
     */
    public void startGameDadu() {
        intent = new Intent(this, PlayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Game launch dialog. It keeps the default cancelable behaviour, so back or an outside touch
     * just returns to the menu.
     */
    public void dialogPlayOjol() {
        final Dialog md = new Dialog(MainActivity.this);
        md.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(md.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        md.setContentView(R.layout.dialog_play_kojol);
        md.show();

        Button start = md.findViewById(R.id.fungames1Button);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
                startGameOjol();
                // Finishing the menu after launching leaves only the game in the back stack and
                // lets onDestroy stop the timers and the handler loop.
                finish();
            }
        });
    }

    public void dialogPlayRambu() {
        final Dialog md = new Dialog(MainActivity.this);
        md.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(md.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        md.setContentView(R.layout.dialog_play_rambu);
        md.show();

        Button start = md.findViewById(R.id.fungames1Button);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
                startGameRambu();
                finish();
            }
        });
    }
    public void dialogPlayOtak() {
        final Dialog md = new Dialog(MainActivity.this);
        md.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(md.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        md.setContentView(R.layout.dialog_play_otak);
        md.show();

        Button start = md.findViewById(R.id.fungames1Button);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
                startGameOtak();
                finish();
            }
        });
    }

    /**
     * Game picker. The first three buttons each open a per-game confirmation dialog, and the
     * fourth starts its game directly.
     */
    public void dialogPlay() {
        final Dialog md = new Dialog(MainActivity.this);
        md.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(md.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        md.setContentView(R.layout.dialog_play);
        md.show();

        Button game1 = md.findViewById(R.id.fungames1Button);
        game1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
                dialogPlayOjol();
            }
        });

        Button game2 = md.findViewById(R.id.fungames2Button);
        game2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
                dialogPlayRambu();
            }
        });

        Button game3 = md.findViewById(R.id.fungames3Button);
        game3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
                dialogPlayOtak();
            }
        });

        Button game4 = md.findViewById(R.id.fungames4Button);
        game4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
                startGameDadu();
            }
        });
    }

    /**
     * Exit dialog shown on back. Both buttons end the menu; accept opens the developer page first.
     * Because the dialog is cancelable, back or an outside touch keeps the menu open.
     */
    public void dialogExitApp() {
        final Dialog md = new Dialog(MainActivity.this);
        md.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(md.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        md.setContentView(R.layout.dialog_exit_app);
        md.show();

        Button negativeBtn = md.findViewById(R.id.declineButton);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
                finish();
            }
        });

        Button positiveBtn = md.findViewById(R.id.acceptButton);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
                String mUrl = DataManager.DEVELOPER_URL;
                Uri uriUrl = Uri.parse(mUrl);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
                finish();
            }
        });
    }

    /**
     * commit writes synchronously, so the new count is stored before a dialog appears. Trace: the
     * 3rd press shows the rating alert and the 4th goes straight to the picker. Prompts come at 3,
     * 7, 11, 15, 21, 31, 41 and 51, and after 51 the prompt is not shown again.
     */
    public void updaterateCounter() {
        prefsEditor.putInt("RATE_COUNTER", ratecounter);
        prefsEditor.commit();

        // Ask for a rating on certain play counts, otherwise go straight to game selection
        if(ratecounter == 3 || ratecounter == 7 || ratecounter == 11 || ratecounter == 15 || ratecounter == 21 || ratecounter == 31 || ratecounter == 41 || ratecounter == 51) {
            dialogRateAlert();
        }
        else{
            dialogPlay();
        }

    }

    /**
     * The counter is incremented before it is saved, so the first press ever stores 1.
     */
    public void buttonPlay(View v) {
        ratecounter = ratecounter + 1;
        updaterateCounter();
    }

    @Override
    public void onPause() {
        // The music is paused before super.onPause, while the flag still reflects this screen's
        // state.
        if(!continueBGMusic) {
            MusicManager.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the menu clears the flag and asks MusicManager for the menu track.
        continueBGMusic = false;
        MusicManager.start(this, R.raw.main_intro);
    }

    @Override
    public void onDestroy() {
        // Stops the pending countdown, and removeCallbacksAndMessages(null) drops every runnable
        // on the handler, which ends the background loop that would otherwise keep reposting
        // itself.
        counter.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog instead of closing the menu directly.
        dialogExitApp();
    }
}
