/*
 * Plays the traffic-sign quiz one question per activity instance. onCreate reads CAT_RAMBU and
 * loads that category's questions through the shared readers over an R_DAO_TriviaDAO. It picks one
 * question at random and puts its shuffled answers on four buttons. A right answer adds to
 * CURRENT_SCORE_RAMBU, moves CAT_RAMBU on and restarts this activity, so progress across questions
 * lives in the preferences, not in fields. Each wrong answer hides one of three life views. The
 * third wrong answer, or accepting the back dialog, goes through finishGame, which raises
 * TOP_SCORE_RAMBU if needed and opens the summary.
 */
package com.galbeza.ojol.games.bb_rambu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galbeza.ojol.games.bb_kata.K_DAO_AnswerData;
import com.galbeza.ojol.games.bb_kata.K_DAO_QuestionData;
import com.galbeza.ojol.games.bb_kata.MusicManagerRambu;
import com.galbeza.ojol.main.DataManager;
import com.galbeza.ojol.main.R;
import com.galbeza.ojol.models_tta.Answer;
import com.galbeza.ojol.models_tta.Question;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * One traffic-sign question of the stored category with its four answers shuffled. A right answer
 * scores and restarts this screen on the next category; the third wrong one ends the game.
 */
public class R1__QuestionActivity extends Activity {

    K_DAO_QuestionData mQuestionData;
    K_DAO_AnswerData mAnswerData;
    TextView mQuestionText;
    Button[] mAnswerButtons;
    TextView[] mLives;
    /**
     * Wrong answers on this instance. The restart after a right answer creates a fresh instance,
     * so it starts again at zero there.
     */
    int mWrongAnswers = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_rambu);

        mQuestionText = findViewById(R.id.questionText);
        mAnswerButtons = new Button[]{findViewById(R.id.answer1Button), findViewById(R.id.answer2Button),
                findViewById(R.id.answer3Button), findViewById(R.id.answer4Button)};
        mLives = new TextView[]{findViewById(R.id.life1), findViewById(R.id.life2), findViewById(R.id.life3)};

        int categoryId = PreferenceManager.getDefaultSharedPreferences(this).getInt("CAT_RAMBU", 1);
        R_DAO_TriviaDAO dbHelper = new R_DAO_TriviaDAO(this);
        mQuestionData = new K_DAO_QuestionData(dbHelper);
        mAnswerData = new K_DAO_AnswerData(dbHelper);
        // Questions come in id order; shuffling them makes the one shown a random pick from the
        // category.
        List<Question> questions = new ArrayList<>(mQuestionData.getQuestionsByCategoryId(categoryId).values());
        Collections.shuffle(questions);
        // The question shown is the first element of the shuffled list.
        Question question = questions.subList(0, DataManager.MAX_QUESTIONS_RAMBU).get(0);

        mQuestionText.setText(question.getText());
        List<Answer> answers = new ArrayList<>(mAnswerData.getAnswersByQuestionId(question.getQuestionId()).values());
        Collections.shuffle(answers);
        // Four buttons read four answers, one each.
        for (int i = 0; i < mAnswerButtons.length; i++) {
            mAnswerButtons[i].setText(answers.get(i).getText());
            mAnswerButtons[i].setTag(answers.get(i));
        }
    }

    public void answerButtonOnClick(View v) {
        // Only the tapped button is locked at first, so after a wrong answer the remaining buttons
        // stay open for another try.
        v.setEnabled(false);
        if (((Answer) v.getTag()).isCorrect()) {
            v.setBackgroundResource(R.drawable.btn_answer_correct);
            for (Button button : mAnswerButtons) {
                button.setEnabled(false);
            }
            // One point, and the next category, wrapping after the last one.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The category goes up by one and wraps to 1 after DataManager.TOTAL_QUESTIONS_RAMBU.
            // For example, if that total were 5, category 5 would be followed by 1 and category 2
            // by 3.
            int categoryId = prefs.getInt("CAT_RAMBU", 1);
            prefs.edit()
                    .putInt("CURRENT_SCORE_RAMBU", prefs.getInt("CURRENT_SCORE_RAMBU", 0) + 1)
                    .putInt("CAT_RAMBU", categoryId == DataManager.TOTAL_QUESTIONS_RAMBU ? 1 : categoryId + 1)
                    .apply();
            // After 1500 ms this screen is started again on top of itself with CLEAR_TOP. The new
            // instance reads the updated category.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(R1__QuestionActivity.this, R1__QuestionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    finish();
                }
            }, 1500);
        } else {
            v.setBackgroundResource(R.drawable.btn_answer_incorrect);
            mWrongAnswers++;
            // Lives are hidden from the end: the first wrong answer hides mLives[2], the second
            // mLives[1], the third mLives[0].
            mLives[mLives.length - mWrongAnswers].setVisibility(View.GONE);
            // The third wrong answer ends the game; before that the player may try the other
            // buttons.
            if (mWrongAnswers == 3) {
                finishGame();
            }
        }
    }

    /**
     * After a short pause raises the top score when it was beaten and opens the summary.
     */
    private void finishGame() {
        // The top-score check and the move to the summary both happen inside the delayed run,
        // after the 1500 ms pause.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(R1__QuestionActivity.this);
                int currentScore = prefs.getInt("CURRENT_SCORE_RAMBU", 0);
                if (currentScore > prefs.getInt("TOP_SCORE_RAMBU", 0)) {
                    prefs.edit().putInt("TOP_SCORE_RAMBU", currentScore).apply();
                }
                Intent intent = new Intent(R1__QuestionActivity.this, R1__SummaryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        }, 1500);
    }

    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only what dialog_finish_game draws is visible.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_finish_game);
        dialog.show();

        dialog.findViewById(R.id.declineButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.acceptButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Accepting ends the game just as losing the last life does, keeping the score
                // earned so far.
                finishGame();
            }
        });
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
        // Closes the helper shared with mAnswerData.
        mQuestionData.close();
        super.onDestroy();
    }
}
