/*
 * Plays the quiz reached through the picker's fungames2Button, which has four answer buttons and
 * three lives. Tests check the per-answer score, the category progress and the best score that it
 * keeps in default shared preferences. Answers are chosen by the Answer object tagged on each
 * button, so a test can answer right or wrong without knowing their order. Scores and categories
 * are seeded before or during play to choose a question or an end score. Each summary button is
 * then checked on a freshly started summary.
 */
package com.galbeza.ojol.games.bb_rambu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galbeza.ojol.Flow;
import com.galbeza.ojol.main.KirimSoalActivity;
import com.galbeza.ojol.main.MainActivity;
import com.galbeza.ojol.main.R;
import com.galbeza.ojol.models_tta.Answer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.galbeza.ojol.Flow.click;
import static com.galbeza.ojol.Flow.idle;
import static com.galbeza.ojol.Flow.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RambuQuizTest {

    /**
     * The four answer buttons, in the order that answer searches them.
     */
    private static final int[] ANSWERS = {R.id.answer1Button, R.id.answer2Button, R.id.answer3Button, R.id.answer4Button};

    private final Flow flow = new Flow();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Declares Exception only so that the Flow field initializer may throw it.
     */
    public RambuQuizTest() throws Exception {
    }

    @After
    public void tearDown() {
        flow.close();
    }

    private R1__QuestionActivity play() {
        return flow.play(R.id.fungames2Button, WaitActivityRambu.class, R1__QuestionActivity.class);
    }

    private static void answer(R1__QuestionActivity quiz, boolean right) {
        for (int id : ANSWERS) {
            Button button = quiz.findViewById(id);
            // Disabled buttons are skipped, so three wrong answers in a row on one question each
            // hit a different button; if no enabled button matches, nothing is clicked.
            if (button.isEnabled() && ((Answer) button.getTag()).isCorrect() == right) {
                button.performClick();
                return;
            }
        }
    }

    private static String question(R1__QuestionActivity quiz) {
        return ((TextView) quiz.findViewById(R.id.questionText)).getText().toString();
    }

    @Test
    public void rightAnswerScoresAndLastCategoryWrapsToFirst() {
        // From CAT_RAMBU 126, a right answer scores 1 and wraps the category to 1; answering the
        // next screen's question right then gives score 2 and category 2.
        prefs.edit().putInt("CAT_RAMBU", 126).apply();
        R1__QuestionActivity quiz = play();
        // The expected question texts tie category 126 and category 1 to fixed entries in the
        // app's data.
        assertEquals("Batas kecepatan maksimal di kawasan permukiman adalah?", question(quiz));
        answer(quiz, true);
        assertEquals(1, prefs.getInt("CURRENT_SCORE_RAMBU", 0));
        assertEquals(1, prefs.getInt("CAT_RAMBU", 0));
        // After 1.5 simulated seconds the quiz has started its next question screen.
        idle(1500);

        R1__QuestionActivity next = flow.follow(quiz, R1__QuestionActivity.class);
        assertEquals("Rambu segitiga dengan gambar anak sekolah berarti?", question(next));
        answer(next, true);
        assertEquals(2, prefs.getInt("CURRENT_SCORE_RAMBU", 0));
        assertEquals(2, prefs.getInt("CAT_RAMBU", 0));
    }

    @Test
    public void thirdWrongAnswerEndsGameAndKeepsHighScore() {
        // The best score of 3 is stored before play, and the current score of 5 once the screen
        // runs; three wrong answers then end the game with 5.
        prefs.edit().putInt("TOP_SCORE_RAMBU", 3).apply();
        R1__QuestionActivity quiz = play();
        prefs.edit().putInt("CURRENT_SCORE_RAMBU", 5).apply();
        answer(quiz, false);
        answer(quiz, false);
        // After two wrong answers life2 is gone but life1 remains; the third wrong answer hides
        // life1 too.
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.life1).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.life2).getVisibility());
        answer(quiz, false);
        assertEquals(View.GONE, quiz.findViewById(R.id.life1).getVisibility());
        idle(1500);

        R1__SummaryActivity summary = flow.follow(quiz, R1__SummaryActivity.class);
        // 5 beats 3, so the best score and both summary lines read 5.
        assertEquals(5, prefs.getInt("TOP_SCORE_RAMBU", 0));
        assertEquals("Score: 5", ((TextView) summary.findViewById(R.id.currentScoreText)).getText().toString());
        assertEquals("Hi-Score: 5", ((TextView) summary.findViewById(R.id.highScoreText)).getText().toString());
    }

    @Test
    public void lowerScoreLeavesHighScore() {
        // A best score of 9 must survive a round that back ends with score 0.
        prefs.edit().putInt("TOP_SCORE_RAMBU", 9).apply();
        R1__QuestionActivity quiz = play();
        quiz.onBackPressed();
        // Back asks first: declining keeps the quiz running, and accepting a second back ends it.
        click(R.id.declineButton);
        assertFalse(quiz.isFinishing());
        quiz.onBackPressed();
        click(R.id.acceptButton);
        idle(1500);

        R1__SummaryActivity summary = flow.follow(quiz, R1__SummaryActivity.class);
        assertEquals(9, prefs.getInt("TOP_SCORE_RAMBU", 0));
        assertEquals("Score: 0", ((TextView) summary.findViewById(R.id.currentScoreText)).getText().toString());
    }

    @Test
    public void summaryButtonsWork() {
        // Each button is checked on a new summary started with an empty intent.
        R1__SummaryActivity summary = flow.start(R1__SummaryActivity.class, new Intent());
        summary.findViewById(R.id.playAgainButton).performClick();
        click(R.id.fungames1Button);
        flow.follow(summary, WaitActivityRambu.class);

        summary = flow.start(R1__SummaryActivity.class, new Intent());
        summary.findViewById(R.id.shareScoreButton).performClick();
        // Declining the share dialog starts nothing, so nextIntent is null; accepting starts
        // ACTION_SEND.
        click(R.id.declineButton);
        assertNull(nextIntent(summary));
        summary.findViewById(R.id.shareScoreButton).performClick();
        click(R.id.acceptButton);
        assertEquals(Intent.ACTION_SEND, nextIntent(summary).getAction());
        // The send-question button starts KirimSoalActivity, which follow checks by class.
        summary.findViewById(R.id.buttonKirimSoal).performClick();
        flow.follow(summary, KirimSoalActivity.class);

        summary = flow.start(R1__SummaryActivity.class, new Intent());
        summary.findViewById(R.id.mainMenuButton).performClick();
        flow.follow(summary, MainActivity.class);
    }
}
