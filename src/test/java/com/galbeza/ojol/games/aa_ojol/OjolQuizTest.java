/*
 * Plays the first quiz game end to end through Flow: from the menu's play button and the game
 * picker to the question screen, through a three-question round, to its summary. Tests read each
 * answer's correctness from the Answer stored as the button's tag, so they can pick a right or
 * wrong answer without knowing the order. They then check the score and progress written to
 * default shared preferences. JUnit builds a new instance for each test, so each test gets a fresh
 * Flow, and tearDown closes every screen that Flow built.
 */
package com.galbeza.ojol.games.aa_ojol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galbeza.ojol.Flow;
import com.galbeza.ojol.games.bb_kata.K_DAO_QuestionData;
import com.galbeza.ojol.games.game2048.MainActivity2048;
import com.galbeza.ojol.main.KirimSoalActivity;
import com.galbeza.ojol.main.MainActivity;
import com.galbeza.ojol.main.R;
import com.galbeza.ojol.models_tta.Answer;
import com.galbeza.ojol.models_tta.Question;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static com.galbeza.ojol.Flow.click;
import static com.galbeza.ojol.Flow.idle;
import static com.galbeza.ojol.Flow.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OjolQuizTest {

    private final Flow flow = new Flow();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Declares Exception because the Flow field initializer can throw it; Java lets an instance
     * initializer throw a checked exception only when every constructor declares it.
     */
    public OjolQuizTest() throws Exception {
    }

    @After
    public void tearDown() {
        flow.close();
    }

    private B1__QuestionActivity play() {
        // Passing fungames1Button as the game makes Flow.play click that id in two dialogs in a
        // row: first the picker, then the start dialog.
        return flow.play(R.id.fungames1Button, WaitActivityKojol.class, B1__QuestionActivity.class);
    }

    /** Answers every question of the round, right or wrong, and opens the summary. */
    private B1__SummaryActivity playRound(B1__QuestionActivity quiz, boolean right) {
        // After each click, one simulated second lets the quiz move on before the next question's
        // buttons are read.
        for (int question = 0; question < 3; question++) {
            for (int id : new int[]{R.id.answer1Button, R.id.answer2Button, R.id.answer3Button}) {
                Button button = quiz.findViewById(id);
                // Clicks the first button whose tag matches the wanted correctness, so with
                // several wrong answers the earliest wrong one is taken.
                if (((Answer) button.getTag()).isCorrect() == right) {
                    button.performClick();
                    break;
                }
            }
            idle(1000);
        }
        // follow asserts that the last screen the quiz started is the summary before building it.
        return flow.follow(quiz, B1__SummaryActivity.class);
    }

    @Test
    public void roundFromMenuScoresAndOpens2048() {
        B1__QuestionActivity quiz = play();
        Set<String> answers = new HashSet<>();
        int correct = 0;
        for (int id : new int[]{R.id.answer1Button, R.id.answer2Button, R.id.answer3Button}) {
            Button button = quiz.findViewById(id);
            answers.add(button.getText().toString());
            correct += ((Answer) button.getTag()).isCorrect() ? 1 : 0;
        }
        // Before any answer, the three buttons must show three different texts, and exactly one of
        // them must be tagged correct.
        assertEquals(3, answers.size());
        assertEquals(1, correct);

        B1__SummaryActivity summary = playRound(quiz, true);
        // Preferences start empty, and a perfect round passes correctAnswers 3 to the summary and
        // stores SCORE_OJOL 30, TOP_LEVEL 2 and CAT_OJOL 2.
        assertEquals(3, summary.getIntent().getIntExtra("correctAnswers", 0));
        assertEquals(30, prefs.getInt("SCORE_OJOL", 0));
        assertEquals(2, prefs.getInt("TOP_LEVEL", 0));
        assertEquals(2, prefs.getInt("CAT_OJOL", 0));
        assertTrue(((TextView) summary.findViewById(R.id.scoreText)).getText().length() > 0);
        View funGames = summary.findViewById(R.id.funGamesButton);
        // The 2048 button is visible after this perfect round; after a round without a right
        // answer it is GONE.
        assertEquals(View.VISIBLE, funGames.getVisibility());
        funGames.performClick();
        flow.follow(summary, MainActivity2048.class);
    }

    @Test
    public void wrongAnswersLeaveCategoryAndHide2048() {
        B1__QuestionActivity quiz = play();
        Button first = quiz.findViewById(R.id.answer1Button);
        // The first button's tag decides which feedback drawable to expect, since the test does
        // not fix where the right answer sits.
        boolean right = ((Answer) first.getTag()).isCorrect();
        first.performClick();
        // getCreatedFromResId gives the drawable resource that the button's background was loaded
        // from.
        assertEquals(right ? R.drawable.btn_answer_correct : R.drawable.btn_answer_incorrect,
                shadowOf(first.getBackground()).getCreatedFromResId());
        // playRound answers only wrong from here on, so the round's count is 1 only if this first
        // pick was right.
        idle(1000);

        B1__SummaryActivity summary = playRound(quiz, false);
        int expected = right ? 1 : 0;
        assertEquals(expected, summary.getIntent().getIntExtra("correctAnswers", -1));
        // With the default 1, a round with 0 right leaves CAT_OJOL at 1, while a round with 1
        // right moves it to 2.
        assertEquals(expected == 0 ? 1 : 2, prefs.getInt("CAT_OJOL", 1));
        assertEquals(View.GONE, summary.findViewById(R.id.funGamesButton).getVisibility());
    }

    @Test
    public void playAgainAfterLastCategoryStartsFirst() {
        // From CAT_OJOL 42, a perfect round must set it back to 1, and the next round's question
        // must come from category 1.
        prefs.edit().putInt("CAT_OJOL", 42).apply();
        B1__SummaryActivity summary = playRound(play(), true);
        assertEquals(1, prefs.getInt("CAT_OJOL", 0));

        summary.findViewById(R.id.playAgainButton).performClick();
        // Play again reopens the picker; choosing this quiz there starts the question screen
        // directly, without a wait screen.
        click(R.id.fungames1Button);
        B1__QuestionActivity next = flow.follow(summary, B1__QuestionActivity.class);
        String question = ((TextView) next.findViewById(R.id.questionText)).getText().toString();
        Set<String> firstCategory = new HashSet<>();
        // Opens the quiz's question data with the new screen as context, collects the text of
        // every category-1 question, then closes it.
        K_DAO_QuestionData questions = new K_DAO_QuestionData(new B_DAO_TriviaDAO(next));
        for (Question each : questions.getQuestionsByCategoryId(1).values()) {
            firstCategory.add(each.getText());
        }
        questions.close();
        // The shown question text doubles as the failure message.
        assertTrue(question, firstCategory.contains(question));
    }

    @Test
    public void summaryButtonsShareMenuAndSendQuestion() {
        B1__SummaryActivity summary = playRound(play(), true);
        // Share first asks for confirmation; accepting fires an ACTION_SEND intent, which is read
        // without building its target.
        summary.findViewById(R.id.shareScoreButton).performClick();
        click(R.id.acceptButton);
        assertEquals(Intent.ACTION_SEND, nextIntent(summary).getAction());
        summary.findViewById(R.id.buttonKirimSoal).performClick();
        flow.follow(summary, KirimSoalActivity.class);

        // A new round gives a new summary, so the next started screen that follow reads is the one
        // the menu button opens.
        B1__SummaryActivity again = playRound(play(), true);
        again.findViewById(R.id.mainMenuButton).performClick();
        flow.follow(again, MainActivity.class);
    }

    @Test
    public void backLeavesRoundForMenu() {
        B1__QuestionActivity quiz = play();
        // Back finishes the question screen and starts the menu, which follow checks by class.
        quiz.onBackPressed();
        assertTrue(quiz.isFinishing());
        flow.follow(quiz, MainActivity.class);
    }
}
