/*
 * Runs one quiz round. onCreate reads the category id from the default preferences, loads that
 * category's questions, and turns their ids into a shuffled list of capped length. Both data
 * readers work over one B_DAO_TriviaDAO helper. displayNextQuestion walks that list and fills the
 * three answer buttons. answerButtonOnClick scores the tap and, after a second, calls
 * displayNextQuestion again. When the list runs out, the summary is started with the category and
 * the number of right answers, and this screen finishes.
 */
package com.galbeza.ojol.games.aa_ojol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galbeza.ojol.games.bb_kata.K_DAO_AnswerData;
import com.galbeza.ojol.games.bb_kata.K_DAO_QuestionData;
import com.galbeza.ojol.games.bb_kata.MusicManagerRambu;
import com.galbeza.ojol.main.DataManager;
import com.galbeza.ojol.main.MainActivity;
import com.galbeza.ojol.main.R;
import com.galbeza.ojol.models_tta.Answer;
import com.galbeza.ojol.models_tta.Question;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One OJOL round: the stored category's questions in a shuffled order, at most MAX_QUESTIONS_OJOL
 * of them, each with its three answers shuffled. B1__SummaryActivity moves the category on.
 */
public class B1__QuestionActivity extends Activity {

    /**
     * Both readers share one database helper, so closing mQuestionData in onDestroy also closes it
     * for mAnswerData.
     */
    K_DAO_QuestionData mQuestionData;
    K_DAO_AnswerData mAnswerData;
    /**
     * Questions keyed by their id; mQuestionIndexList holds those keys in the order they are
     * played.
     */
    private Map<Integer, Question> mQuestions;
    private List<Integer> mQuestionIndexList;
    /**
     * Position in mQuestionIndexList of the next question to show. It is advanced as each question
     * is shown, so after the last one it equals the list size.
     */
    private int mNextQuestionIndex = 0;
    private int mCategoryId;
    /**
     * Counts the right answers; it is sent to the summary as the "correctAnswers" extra.
     */
    private int mCorrectAnswers = 0;
    TextView mQuestionText;
    /**
     * Each button carries the Answer it shows as its tag, which is how answerButtonOnClick knows
     * whether the tap was right.
     */
    Button[] mAnswerButtons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        mQuestionText = findViewById(R.id.questionText);
        mAnswerButtons = new Button[]{findViewById(R.id.answer1Button),
                findViewById(R.id.answer2Button), findViewById(R.id.answer3Button)};

        // The play-again button of the summary starts this screen with no extra, so the category
        // always comes from the preferences, as in K1__QuestionActivity.
        mCategoryId = PreferenceManager.getDefaultSharedPreferences(this).getInt("CAT_OJOL", 1);
        B_DAO_TriviaDAO dbHelper = new B_DAO_TriviaDAO(this);
        mQuestionData = new K_DAO_QuestionData(dbHelper);
        mAnswerData = new K_DAO_AnswerData(dbHelper);
        mQuestions = mQuestionData.getQuestionsByCategoryId(mCategoryId);
        mQuestionIndexList = new ArrayList<>(mQuestions.keySet());
        Collections.shuffle(mQuestionIndexList);
        if (mQuestionIndexList.size() > DataManager.MAX_QUESTIONS_OJOL) {
            // subList keeps the first ids of the shuffled list. For example, with 12 questions and
            // a cap of 10, ten random ones are played and two are left out.
            mQuestionIndexList = mQuestionIndexList.subList(0, DataManager.MAX_QUESTIONS_OJOL);
        }
        displayNextQuestion();
    }

    /**
     * Shows the next question, or opens the summary after the last one.
     */
    private void displayNextQuestion() {
        // With an empty category the list is empty, so the first call goes straight to the summary
        // with zero right answers.
        if (mNextQuestionIndex >= mQuestionIndexList.size()) {
            Intent intent = new Intent(this, B1__SummaryActivity.class);
            intent.putExtra("CAT_OJOL", mCategoryId);
            intent.putExtra("correctAnswers", mCorrectAnswers);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
            return;
        }
        // The post-increment moves the position on as the question is taken, so the next call
        // reads the following id.
        Question question = mQuestions.get(mQuestionIndexList.get(mNextQuestionIndex++));
        mQuestionText.setText(question.getText());
        // The reader returns the answers in id order; copying them into a list lets them be
        // shuffled. The loop below then reads one answer per button, three in all.
        List<Answer> answers = new ArrayList<>(mAnswerData.getAnswersByQuestionId(question.getQuestionId()).values());
        Collections.shuffle(answers);
        for (int i = 0; i < mAnswerButtons.length; i++) {
            mAnswerButtons[i].setText(answers.get(i).getText());
            mAnswerButtons[i].setTag(answers.get(i));
            // Resets the colour and enabled state that the previous question's tap left behind.
            mAnswerButtons[i].setBackgroundResource(android.R.drawable.btn_default);
            mAnswerButtons[i].setEnabled(true);
        }
    }

    public void answerButtonOnClick(View v) {
        // All buttons are locked first, so a second tap during the one-second pause cannot score
        // again.
        for (Button button : mAnswerButtons) {
            button.setEnabled(false);
        }
        if (((Answer) v.getTag()).isCorrect()) {
            mCorrectAnswers++;
            v.setBackgroundResource(R.drawable.btn_answer_correct);
        } else {
            v.setBackgroundResource(R.drawable.btn_answer_incorrect);
        }
        // After 1000 ms the next question appears, or the summary opens once the list is used up.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                displayNextQuestion();
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        MusicManagerRambu.start(this, R.raw.loop_bigbass);
    }

    @Override
    public void onPause() {
        super.onPause();
        MusicManagerRambu.pause();
    }

    @Override
    public void onDestroy() {
        // Closes the shared helper that both readers use.
        mQuestionData.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The menu finished itself when the round began, so back starts it again.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
