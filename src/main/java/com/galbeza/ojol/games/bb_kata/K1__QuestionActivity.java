/*
 * Runs one round of a word-unscrambling game. The category stored under CAT_KATA picks a question
 * set, and one question's text is shown with its letters shuffled. The player rebuilds the word
 * with on-screen letter buttons and submits it with the OK button. iPopitka counts used attempts
 * and drives three life views; each wrong submission or reshuffle uses one, and the third sends
 * the player to K1__SummaryActivity after saving a new top score. A correct answer raises the
 * stored score and advances the category, a pass earned by sharing a screenshot advances the
 * category only, and both restart this activity after 1.5 s. A repeating 30 s CountDownTimer shows
 * a rotating taunt each time it expires.
 */
package com.galbeza.ojol.games.bb_kata;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.silvestrpredko.dotprogressbar.DotProgressBarBuilder;
import com.galbeza.ojol.main.DataManager;
import com.galbeza.ojol.main.R;
import com.galbeza.ojol.models_tta.Answer;
import com.galbeza.ojol.models_tta.Question;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class K1__QuestionActivity extends Activity {

    Button mOkeButton;
    TextView mCategoryName, mLevelText, mQuestionText;
    EditText edt;
    /**
     * The unshuffled question text; the OK listener compares the typed text against it with exact,
     * case-sensitive equality.
     */
    private String teksSoal;
    private int mCategoryId;
    /**
     * Position in mQuestionIndexList of the next question to show. displayNextQuestion runs only
     * from onCreate, and each new word starts a fresh activity, so each instance only ever reads
     * index 0.
     */
    private int mNextQuestionIndex = 0;
    private static final int PERMISSION_REQUEST_CODE = 1;
    K_DAO_QuestionData mQuestionData;
    K_DAO_AnswerData mAnswerData;
    Question mCurrentQuestion;
    /**
     * Question id to question for the current category, as returned by the DAO; its keys are
     * copied into mQuestionIndexList so they can be shuffled.
     */
    private Map<Integer, Question> mQuestions;
    private Map<Integer, Answer> mAnswers;
    private List<Integer> mQuestionIndexList;
    private View mDotProgress, mBackgroundProgress;
    private View mAnimationTimer;
    TextView mAnimationTimerText;
    /**
     * Index of the next taunt phrase in timerNotification; it runs from 0 up to 11 and is reset to
     * 0 there before reading past the last phrase.
     */
    int indexBG = 0;
    private Animation animSlideUpDown;
    /**
     * Output slot of jumbleMe, read right after each call to fill mQuestionText.
     */
    private String jumbleWord;
    private static final int SRC_QULITY = 0;
    private static final int PRIORITY = 1;
    private static final int MAX_STREAM = 10;

    TextView life1, life2, life3;
    String oke;
    /**
     * Set true in onCreate and cleared in every onResume, so any onPause that follows a resume
     * pauses the music.
     */
    boolean continueBGMusic;
    /**
     * False only until the first onResume, which lets later resumes show the pause dialog.
     */
    boolean resumeHasRun;
    /**
     * Set once the player confirms the screenshot pass; the next onResume reads it through
     * skipQuestion, moves on a word and clears it.
     */
    boolean passRun;

    /**
     * Length of one taunt cycle in milliseconds; each new MyCount reads it when created.
     */
    public static int TIMER_IN_MILIS = 30000;
    MyCount counter;
    public Intent intent;
    public SoundPool mSoundPool = null;
    /**
     * Sample ids returned by SoundPool.load, used later by play; 0 until loaded.
     */
    int sfxBenar = 0, sfxSalah = 0, sfxSelect = 0, sfxGameOver = 0, sfxKeypress = 0;
    Animation animFadeIn, animFadeOut;
    /**
     * Attempts used on the current word, from 0 to 3. It is boxed, so it stays null until
     * displayNextQuestion sets it.
     */
    Integer iPopitka;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_huruf);
        new DotProgressBarBuilder(this)
                .setDotAmount(3)
                .setStartColor(Color.BLACK)
                .setAnimationDirection(1)
                .build();

        // Set up music for this activity
        continueBGMusic = true;
        resumeHasRun = false;
        passRun = false;
        // mSoundPool starts null, so the pool must be built before the load calls below.
        createSoundPool();
        sfxBenar = mSoundPool.load(this, R.raw.a1_success, 1);
        sfxSalah = mSoundPool.load(this, R.raw.a1_failure, 1);
        sfxSelect = mSoundPool.load(this, R.raw.a1_select, 1);
        sfxGameOver = mSoundPool.load(this, R.raw.summary, 1);
        sfxKeypress = mSoundPool.load(this, R.raw.a1_keypress, 1);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mCategoryName = findViewById(R.id.cat);
        mLevelText = findViewById(R.id.levelText);
        mQuestionText = findViewById(R.id.questionText);
        mDotProgress = findViewById(R.id.dot_progress_bar);
        mBackgroundProgress = findViewById(R.id.backgroundProgressBar);
        mOkeButton = findViewById(R.id.okeButton);
        edt = findViewById(R.id.editText);
        mAnimationTimer = findViewById(R.id.animationTimer);
        mAnimationTimerText = findViewById(R.id.animationTimerText);

        // With no input type and no focus, the system keyboard never opens; letters arrive only
        // through buttonOnClick.
        edt.setInputType(InputType.TYPE_NULL);
        edt.setFocusable(false);
        animSlideUpDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_down);
        // The category defaults to 1 when nothing has been stored yet.
        mCategoryId = PreferenceManager.getDefaultSharedPreferences(this).getInt("CAT_KATA", 1);

        mQuestionData = new K_DAO_QuestionData(K1__QuestionActivity.this);
        mAnswerData = new K_DAO_AnswerData(K1__QuestionActivity.this);
        mQuestions = mQuestionData.getQuestionsByCategoryId(mCategoryId);
        mQuestionIndexList = new ArrayList<>();
        // Copies the question ids into a list so their order can be shuffled.
        for (int i : mQuestions.keySet()) {
            mQuestionIndexList.add(i);
        }

        Collections.shuffle(mQuestionIndexList);
        // Keeps at most MAX_QUESTIONS_KATA ids; subList returns a view over the first entries of
        // the shuffled list.
        if (mQuestionIndexList.size() > DataManager.MAX_QUESTIONS_KATA) {
            mQuestionIndexList = mQuestionIndexList.subList(0, DataManager.MAX_QUESTIONS_KATA);
        }
        // This must run before the iPopitka() call below. displayNextQuestion is what sets the
        // Integer counter to 0, and calling iPopitka() while it is still null would fail on
        // unboxing.
        displayNextQuestion();

        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

        life1 = findViewById(R.id.life1);
        life2 = findViewById(R.id.life2);
        life3 = findViewById(R.id.life3);
        // Must come after the three life views are looked up, since iPopitka() sets their
        // visibility; called earlier, the views would still be null.
        iPopitka();

        mAnimationTimer.setVisibility(View.GONE);
        // Starts the first 30 s taunt cycle with a 1 s tick; MyCount.onFinish chains the following
        // cycles.
        counter = new MyCount(TIMER_IN_MILIS, 1000);
        counter.start();
    }

    /**
     * Handles every keyboard button from the layout. The keypress sound plays for all of them,
     * including delete and shuffle. Letters are appended in upper case, and the LengthFilter set
     * in displayQuestion drops any letter beyond the word's length.
     */
    public void buttonOnClick(View v) {
        mSoundPool.play(sfxKeypress, 1, 1, 1, 0, 1);
        switch (v.getId()) {
            case R.id.buttonA:
                edt.append("A");
                break;
            case R.id.buttonB:
                edt.append("B");
                break;
            case R.id.buttonC:
                edt.append("C");
                break;
            case R.id.buttonD:
                edt.append("D");
                break;
            case R.id.buttonE:
                edt.append("E");
                break;
            case R.id.buttonF:
                edt.append("F");
                break;
            case R.id.buttonG:
                edt.append("G");
                break;
            case R.id.buttonH:
                edt.append("H");
                break;
            case R.id.buttonI:
                edt.append("I");
                break;
            case R.id.buttonJ:
                edt.append("J");
                break;
            case R.id.buttonK:
                edt.append("K");
                break;
            case R.id.buttonL:
                edt.append("L");
                break;
            case R.id.buttonM:
                edt.append("M");
                break;
            case R.id.buttonN:
                edt.append("N");
                break;
            case R.id.buttonO:
                edt.append("O");
                break;
            case R.id.buttonP:
                edt.append("P");
                break;
            case R.id.buttonQ:
                edt.append("Q");
                break;
            case R.id.buttonR:
                edt.append("R");
                break;
            case R.id.buttonS:
                edt.append("S");
                break;
            case R.id.buttonT:
                edt.append("T");
                break;
            case R.id.buttonU:
                edt.append("U");
                break;
            case R.id.buttonV:
                edt.append("V");
                break;
            case R.id.buttonW:
                edt.append("W");
                break;
            case R.id.buttonX:
                edt.append("X");
                break;
            case R.id.buttonY:
                edt.append("Y");
                break;
            case R.id.buttonZ:
                edt.append("Z");
                break;
            case R.id.buttondel:
                // Delete clears the whole entry rather than one letter, and resets the background
                // left by a right or wrong check.
                edt.setText("");
                edt.setBackgroundResource(R.drawable.bg_shape_black);
                break;
            case R.id.buttonAcak: {
                // Reshuffles the original text into a fresh order, then charges one attempt
                // through acak.
                jumbleMe(teksSoal);
                mQuestionText.setText(jumbleWord);
                final Typeface QtextFace = Typeface.createFromAsset(getAssets(), "fonts/robotobold.ttf");
                mQuestionText.setTypeface(QtextFace);
                acak();
            }
            break;
        }
    }

    /**
     * Charges one attempt for a reshuffle and refreshes the life views. When the count reaches 3,
     * the game-over sound plays, the progress overlay shows, and after 1500 ms the game ends.
     */
    private void acak() {
        iPopitka++;
        iPopitka();
        if (iPopitka == 3) {
            mSoundPool.play(sfxGameOver, 1, 1, 1, 0, 1f);
            mBackgroundProgress.setVisibility(View.VISIBLE);
            mDotProgress.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Promotes the current score to top score only when it is strictly higher;
                    // CURRENT_SCORE_KATA itself is left unchanged here.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(K1__QuestionActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    int currentScore = prefs.getInt("CURRENT_SCORE_KATA", 0);
                    int topScore = prefs.getInt("TOP_SCORE_KATA", 0);
                    if (currentScore > topScore) {
                        editor.putInt("TOP_SCORE_KATA", currentScore);
                        editor.apply();
                    }
                    mBackgroundProgress.setVisibility(View.GONE);
                    mDotProgress.setVisibility(View.GONE);
                    intent = new Intent(K1__QuestionActivity.this, K1__SummaryActivity.class);
                    // Clears any activities above the summary in the task, and finish() removes
                    // this one, so back does not return to the lost word.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            }, 1500);
        }
    }

    /**
     * Reached from the pass dialog on Android M and later. If write access to external storage is
     * already granted, the flow goes straight to the confirmation dialog. Otherwise permission is
     * requested in both branches, and the rationale branch also shows a toast first. The answer
     * arrives in onRequestPermissionsResult.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "Izin harus diberikan untuk membuat screenshot layar.", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        } else {
            dialogPassConfirmation(); //Permission already granted
        }
    }

    /**
     * Continues the pass flow only when the first result is a grant. A cancelled request yields an
     * empty array and falls into the toast branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialogPassConfirmation(); //Permission is granted
                } else {
                    Toast.makeText(this, "Izin belum diberikan untuk membuat screenshot layar.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Captures the window's root view to a JPEG in a folder under external storage, then shares
     * it. Any failure, including running out of memory, is caught as Throwable and only logged, so
     * no share happens.
     */
    private void takeScreenshot() {
        Date now = new Date();
        // hh is a 12-hour hour field and the pattern has no AM/PM marker.
        CharSequence date = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);

        try {
            File direktori = new File(Environment.getExternalStorageDirectory(), "TekaTeki Angka");
            if (!direktori.exists()) {
                direktori.mkdirs();
            }

            String path = Environment.getExternalStorageDirectory().toString() + "/TekaTeki Angka/" + date + ".jpg";

            // create bitmap screen capture
            View v1 = getWindow().getDecorView().getRootView();
            // The drawing cache is turned on only for the capture; createBitmap copies it, so the
            // bitmap stays valid after the cache is disabled.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(path);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            // Called inside the try above, so an exception from launching the share is caught
            // there as well.
            openScreenshot(imageFile);
        } catch (Throwable e) {
            // Several error may come out with file handling or OOM
            e.printStackTrace();
        }
    }

    /**
     * Sends the image file and a fixed message through ACTION_SEND. setPackage limits the send to
     * a single app, so startActivity throws if that app is missing.
     */
    private void openScreenshot(File imageFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, "TekaTeki Angka - Game yg lagi trending.\n\nBantu jawab ya sob.\nSusah banget ditebak.\nTekaTeki Angka\nDownload di sini:\nhttps://play.google.com/store/apps/details?id=com.example.puzzleapp");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(intent);
    }

    /**
     * Layout click handler that opens the first pass dialog. Accepting goes through the runtime
     * permission check on Android M and later; older versions grant storage access at install, so
     * they go directly to the confirmation dialog.
     */
    public void dialogPass(View v) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_pass); //setting the layout
        dialog.show();

        //find view of dialog
        Button declineButton = dialog.findViewById(R.id.declineButton);
        Button acceptButton = dialog.findViewById(R.id.acceptButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermission(); //Run-time permission
                } else {
                    dialogPassConfirmation(); //Older version of Android
                }
            }
        });
    }

    /**
     * Second pass dialog. Accepting takes and shares the screenshot and arms passRun, which the
     * next onResume consumes through skipQuestion.
     */
    public void dialogPassConfirmation() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_pass_conf); //setting the layout
        dialog.show();

        //find view of dialog
        Button declineButton = dialog.findViewById(R.id.declineButton);
        Button acceptButton = dialog.findViewById(R.id.acceptButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // passRun is set after the share is launched, but the share screen only covers
                // this activity later, so the flag is already true by the time onResume runs on
                // return.
                takeScreenshot();
                passRun = true;
            }
        });
    }

    /**
     * Shows the next taunt in a slide animation each time a timer cycle ends, cycling through the
     * 11 phrases.
     */
    public void timerNotification() {
        Typeface TextFace = Typeface.createFromAsset(getAssets(), "fonts/germanbeauty.ttf");
        mAnimationTimerText.setTypeface(TextFace);
        String[] koleksi_kalimat = new String[]{
                "Ayo buruan jawabnya ",
                "Ingat waktu bro ",
                "Pass aja lah ",
                "mikir nih yee ",
                "Masih lama mikirnya? ",
                "Duh lama banged ea ",
                "Susah ea bro? ",
                "Ting Tung ",
                "Tanya temen aja ",
                "Belum nyerah bro? ",
                "Ayo kamu bisa! "};
        // Trace: the 1st call shows phrase 0 and leaves indexBG at 1; the 11th shows phrase 10 and
        // leaves 11; the 12th resets to 0, shows phrase 0 again, and leaves 1.
        if (indexBG == 11) {
            indexBG = 0;
            mAnimationTimerText.setText(koleksi_kalimat[indexBG++]);
        } else {
            mAnimationTimerText.setText(koleksi_kalimat[indexBG++]);
        }
        mAnimationTimer.setVisibility(View.VISIBLE);
        mAnimationTimer.startAnimation(animSlideUpDown);
    }

    /**
     * AudioAttributes and SoundPool.Builder exist only from Lollipop, so older devices use the
     * deprecated constructor instead.
     */
    protected void createSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        mSoundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .build();
    }

    @SuppressWarnings("deprecation")
    protected void createOldSoundPool() {
        // Up to MAX_STREAM simultaneous streams on the music stream; the quality argument is
        // passed as SRC_QULITY.
        mSoundPool = new SoundPool(MAX_STREAM, AudioManager.STREAM_MUSIC, SRC_QULITY);
    }

    /**
     * Full-screen dialog that neither a back press nor an outside touch can dismiss; only its
     * button closes it. The taunt timer keeps running underneath.
     */
    public void dialogPause() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_pause); //setting the layout
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        //find view of dialog
        Button declineButton = dialog.findViewById(R.id.declineButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirmation shown on back. Accepting ends the game the same way as losing the last attempt:
     * the top score is updated if beaten, then the summary opens after 1500 ms.
     */
    public void dialogFinishGame() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_finish_game); //setting the layout
        dialog.show();

        //find view of dialog
        Button declineButton = dialog.findViewById(R.id.declineButton);
        Button acceptButton = dialog.findViewById(R.id.acceptButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mSoundPool.play(sfxGameOver, 1, 1, 1, 0, 1f);
                mBackgroundProgress.setVisibility(View.VISIBLE);
                mDotProgress.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(K1__QuestionActivity.this);
                        SharedPreferences.Editor editor = prefs.edit();
                        int currentScore = prefs.getInt("CURRENT_SCORE_KATA", 0);
                        int topScore = prefs.getInt("TOP_SCORE_KATA", 0);
                        if (currentScore > topScore) {
                            editor.putInt("TOP_SCORE_KATA", currentScore);
                            editor.apply();
                        }
                        mBackgroundProgress.setVisibility(View.GONE);
                        mDotProgress.setVisibility(View.GONE);
                        intent = new Intent(K1__QuestionActivity.this, K1__SummaryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }
                }, 1500);
            }
        });
    }

    /**
     * Resets the attempt count before showing the next question, so a new word always starts with
     * all three lives.
     */
    @SuppressLint("SetTextI18n")
    public void displayNextQuestion() {
        iPopitka = 0;

        mCurrentQuestion = getNextQuestion();
        displayQuestion(mCurrentQuestion);
        mQuestionText.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the id at the current position and then advances the position. An empty category
     * makes get(0) throw, so the category needs at least one question.
     */
    private Question getNextQuestion() {
        int questionId = mQuestionIndexList.get(mNextQuestionIndex);
        Question question = mQuestions.get(questionId);
        mNextQuestionIndex++;
        return question;
    }

    /**
     * Puts every character of the text, spaces included, into a list, shuffles it and joins it
     * back into jumbleWord. The shuffle can return the original order: a word of three distinct
     * letters comes back unchanged 1 time in 6.
     */
    private void jumbleMe(String text) {
        ArrayList<Character> letters = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            letters.add(text.charAt(i));
        }
        Collections.shuffle(letters);
        StringBuilder jumbled = new StringBuilder();
        for (char letter : letters)
            jumbled.append(letter);
        jumbleWord = jumbled.toString();
    }

    /**
     * Clears the entry, then loads the question's answers, shows the shuffled text, limits input
     * to the word's length, and wires the OK button. A null question only shows a placeholder
     * text.
     */
    @SuppressLint("SetTextI18n")
    private void displayQuestion(Question question) {
        edt.getText().clear();
        if (question != null) {
            mAnswers = mAnswerData.getAnswersByQuestionId(question.getQuestionId());
            List<Integer> indexList = new ArrayList<>();

            for (int i : mAnswers.keySet())     //  fills indexList with all answer ids
            {
                indexList.add(i);   //  converted to Integer - Java will do autoboxing, i.e. place int into an Integer object
            }

            // The shuffled order only affects which answer's text is logged last as oke; the
            // listener checks the typed word against teksSoal.
            Collections.shuffle(indexList);     // shuffle the answer ids

            Typeface HuruftoTekaTeki = Typeface.createFromAsset(getAssets(), "fonts/germanbeauty.ttf");
            mLevelText.setTypeface(HuruftoTekaTeki);
            mLevelText.setText("Komedi OJOL - Otak Battle");

            teksSoal = question.getText();

            Log.i("komediojol", "SM7 teksSoal urut: " + teksSoal);

            jumbleMe(teksSoal);

            Log.i("komediojol", "SM7 teksSoal Acak (jadi soal): " + jumbleWord);

            mQuestionText.setText(jumbleWord);
            final Typeface QtextFace = Typeface.createFromAsset(getAssets(), "fonts/robotobold.ttf");
            mQuestionText.setTypeface(QtextFace);
            int jumlahHurufInt = teksSoal.length();

            Log.i("komediojol", "SM7 jumlahHurufInt value: " + jumlahHurufInt);
            // LengthFilter caps the entry at the word's length, so teksSoal of 6 characters
            // accepts at most 6 letters. AllCaps upper-cases anything that gets through.
            edt.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(jumlahHurufInt),
                    new InputFilter.AllCaps()
            });

            if (mAnswers != null) {

                // Each pass sets a new listener on the same button, replacing the previous one, so
                // exactly one listener is active once the loop ends.
                for (int i : indexList) {

                    oke = mAnswers.get(i).getText();
                    Log.i("komediojol", "OKE value: " + oke);

                    mOkeButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Refreshes the life views from the current count before judging the
                            // entry.
                            iPopitka();
                            final String eText = edt.getText().toString();
                            Log.i("komediojol", "eText value: " + eText);

                            // Taken when nothing has been typed. It shows an error mark and plays
                            // the wrong sound, but uses no attempt.
                            if (eText.matches("")) {
                                edt.setError("???");
                                edt.setBackgroundResource(R.drawable.bg_shape_black);
                                mSoundPool.play(sfxSalah, 1, 1, 1, 0, 1);
                            } else if (eText.equals(teksSoal)) {
                                mSoundPool.play(sfxBenar, 1, 1, 1, 0, 1);
                                edt.setBackgroundResource(R.drawable.btn_answer_correct);
                                // The answer counts once; OK stays off until the next word opens.
                                mOkeButton.setEnabled(false);
                                // Advances the stored category by one and wraps it at the end.
                                // Were TOTAL_QUESTIONS_KATA 10, a stored 9 becomes 10, while a
                                // stored 10 is written as 11 and then overwritten with 1.
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(K1__QuestionActivity.this);
                                SharedPreferences.Editor editor = prefs.edit();
                                int currentScore = prefs.getInt("CURRENT_SCORE_KATA", 0);
                                mCategoryId = prefs.getInt("CAT_KATA", 1);
                                editor.putInt("CAT_KATA", mCategoryId + 1);
                                editor.apply();
                                if (mCategoryId == DataManager.TOTAL_QUESTIONS_KATA) {
                                    editor.putInt("CAT_KATA", 1);
                                    editor.apply();
                                }
                                // The score gains one point per solved word and is kept across
                                // activity restarts in preferences.
                                editor.putInt("CURRENT_SCORE_KATA", currentScore + 1);
                                editor.apply();

                                // Create dot animation progress bar, when it's finished there is a delay to the next question
                                mBackgroundProgress.setVisibility(View.VISIBLE);
                                mDotProgress.setVisibility(View.VISIBLE);
                                // After 1500 ms, restarts this activity for the next word and
                                // finishes this one; CLEAR_TOP keeps instances from stacking up.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {

                                        // Hide dot progress bar after it's finished
                                        mBackgroundProgress.setVisibility(View.GONE);
                                        mDotProgress.setVisibility(View.GONE);
                                        int next_category_id = PreferenceManager.getDefaultSharedPreferences(K1__QuestionActivity.this).getInt("CAT_KATA", 1);
                                        intent = new Intent(K1__QuestionActivity.this, K1__QuestionActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("CAT_KATA", next_category_id);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                        finish();
                                    }
                                }, 1500);
                            } else {
                                // A wrong non-empty entry uses one attempt; reaching 3 here ends
                                // the game exactly as in acak.
                                iPopitka++;
                                iPopitka();
                                edt.setBackgroundResource(R.drawable.btn_answer_incorrect);
                                mSoundPool.play(sfxSalah, 1, 1, 1, 0, 1);
                                if (iPopitka == 3) {
                                    mSoundPool.play(sfxGameOver, 1, 1, 1, 0, 1f);
                                    mBackgroundProgress.setVisibility(View.VISIBLE);
                                    mDotProgress.setVisibility(View.VISIBLE);
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(K1__QuestionActivity.this);
                                            SharedPreferences.Editor editor = prefs.edit();
                                            int currentScore = prefs.getInt("CURRENT_SCORE_KATA", 0);
                                            int topScore = prefs.getInt("TOP_SCORE_KATA", 0);
                                            if (currentScore > topScore) {
                                                editor.putInt("TOP_SCORE_KATA", currentScore);
                                                editor.apply();
                                            }
                                            mBackgroundProgress.setVisibility(View.GONE);
                                            mDotProgress.setVisibility(View.GONE);
                                            intent = new Intent(K1__QuestionActivity.this, K1__SummaryActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                            finish();
                                        }
                                    }, 1500);
                                }
                            }
                        }
                    });
                }
            }
        } else {
            mQuestionText.setText("Null question.");
        }
    }

    /**
     * Maps the attempt count to visible lives: 0 shows three, 1 shows two, 2 shows one, and 3
     * shows none. Any other value leaves the views unchanged.
     */
    public void iPopitka() {
        if (iPopitka == 0) {
            life1.setVisibility(View.VISIBLE);
            life2.setVisibility(View.VISIBLE);
            life3.setVisibility(View.VISIBLE);
        } else if (iPopitka == 1) {
            life1.setVisibility(View.VISIBLE);
            life2.setVisibility(View.VISIBLE);
            life3.setVisibility(View.GONE);
        } else if (iPopitka == 2) {
            life1.setVisibility(View.VISIBLE);
            life2.setVisibility(View.GONE);
            life3.setVisibility(View.GONE);
        } else if (iPopitka == 3) {
            life1.setVisibility(View.GONE);
            life2.setVisibility(View.GONE);
            life3.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every resume but acts only once a screenshot pass has been confirmed. It clears the
     * flag first so the pass counts once, advances the category with the same wrap rule as a
     * correct answer but without adding score, and restarts the activity after 1500 ms.
     */
    public void skipQuestion() {
        if (passRun) {
            passRun = false;
            mSoundPool.play(sfxBenar, 1, 1, 1, 0, 1);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            mCategoryId = prefs.getInt("CAT_KATA", 1);
            editor.putInt("CAT_KATA", mCategoryId + 1);
            editor.apply();
            if (mCategoryId == DataManager.TOTAL_QUESTIONS_KATA) {
                editor.putInt("CAT_KATA", 1);
                editor.apply();
            }
            // Create dot animation progress bar, when it's finished there is a delay to the next question
            mBackgroundProgress.setVisibility(View.VISIBLE);
            mDotProgress.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    // Hide dot progress bar after it's finished
                    mBackgroundProgress.setVisibility(View.GONE);
                    mDotProgress.setVisibility(View.GONE);
                    int next_category_id = PreferenceManager.getDefaultSharedPreferences(K1__QuestionActivity.this).getInt("CAT_KATA", 1);
                    intent = new Intent(K1__QuestionActivity.this, K1__QuestionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("CAT_KATA", next_category_id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    finish();
                }
            }, 1500);
        }
    }

    /**
     * Each resume keeps the screen on, shows the pause dialog on every resume but the first,
     * restarts the background music through MusicManagerRambu, and then checks for a pending pass.
     */
    public void onResume() {
        super.onResume();
        // This line of code is used to keep the screen turned on when this class is on focus
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (resumeHasRun) {
            dialogPause();
        } else {
            resumeHasRun = true;
        }
        // Start music
        continueBGMusic = false;
        MusicManagerRambu.start(this, R.raw.loop_bigbass);
        // Runs after the pause dialog is shown, so returning from a confirmed share both shows the
        // dialog and moves on to the next word.
        skipQuestion();
    }

    /**
     * Drops the keep-screen-on flag and pauses the music, which always happens after a resume
     * because onResume clears continueBGMusic.
     */
    public void onPause() {
        super.onPause();
        // Allow the screen to turn off again while this activity is not in focus
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Pause music
        if (!continueBGMusic) {
            MusicManagerRambu.pause();
        }
    }

    /**
     * Stops the taunt timer, releases the sounds and closes the database helpers before handing
     * over to the superclass teardown.
     */
    public void onDestroy() {
        // counter always refers to the latest MyCount because onFinish replaces it, so cancelling
        // it stops the taunt chain.
        counter.cancel();
        mSoundPool.release();
        if (mQuestionData != null) {
            mQuestionData.close();
        }
        if (mAnswerData != null) {
            mAnswerData.close();
        }
        super.onDestroy();
    }

    // When the back button is pressed, ask for confirmation before ending the game
    @Override
    public void onBackPressed() {
        mSoundPool.play(sfxSelect, 1, 1, 1, 0, 1);
        dialogFinishGame();
    }

    /**
     * Countdown used only for its expiry: every TIMER_IN_MILIS it shows a taunt and starts a
     * replacement, giving an endless 30 s cycle.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            timerNotification();
            // A CountDownTimer runs only once, so a new instance is stored in counter to keep the
            // cycle going and to let onDestroy cancel it.
            counter = new MyCount(TIMER_IN_MILIS, 1000);
            counter.start();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
