/*
 * Drives the word game through Flow and checks its score, category and lives in default shared
 * preferences. The game shows a word with its letters shuffled, a letter keyboard, three hearts
 * and a taunt timer. Helpers type a word by clicking one letter button per character and then OK,
 * compare shuffled words by sorting their letters, and count visible hearts. Tests seed CAT_KATA,
 * CURRENT_SCORE_KATA or TOP_SCORE_KATA to choose a word or score, then follow each started screen.
 * One test feeds the question loader a made-up raw file to check how it reads lines.
 */
package com.galbeza.ojol.games.bb_kata;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeza.ojol.Flow;
import com.galbeza.ojol.main.KirimSoalActivity;
import com.galbeza.ojol.main.MainActivity;
import com.galbeza.ojol.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

import static com.galbeza.ojol.Flow.click;
import static com.galbeza.ojol.Flow.dialog;
import static com.galbeza.ojol.Flow.idle;
import static com.galbeza.ojol.Flow.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KataGameTest {

    private final Flow flow = new Flow();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    public KataGameTest() throws Exception {
    }

    @After
    public void tearDown() {
        flow.close();
    }

    private K1__QuestionActivity play() {
        // fungames3Button picks this game in the picker; Flow.play then presses fungames1Button in
        // the start dialog.
        return flow.play(R.id.fungames3Button, WaitActivityKata.class, K1__QuestionActivity.class);
    }

    private static void type(K1__QuestionActivity game, String word) {
        for (char letter : word.toCharArray()) {
            // Each letter button is looked up by the name button plus the character, so a word may
            // only use characters that have such a button; an unknown name gives id 0 and no view.
            game.findViewById(game.getResources().getIdentifier("button" + letter, "id", game.getPackageName())).performClick();
        }
        game.findViewById(R.id.okeButton).performClick();
    }

    /**
     * Sorting makes a shuffled question equal its answer in any order: KEPALA and any mix of its
     * letters both become AAEKLP.
     */
    private static String sorted(CharSequence text) {
        char[] letters = text.toString().toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    private static int hearts(K1__QuestionActivity game) {
        // Counts how many of life1 to life3 are VISIBLE; three means no mistake yet.
        int hearts = 0;
        for (int id : new int[]{R.id.life1, R.id.life2, R.id.life3}) {
            hearts += game.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return hearts;
    }

    @Test
    public void rightWordScoresAndShowsNextWord() {
        // From CAT_KATA 202 the word is KEPALA; solving it sets CAT_KATA to 1, and the next screen
        // asks for RUMAH.
        prefs.edit().putInt("CAT_KATA", 202).apply();
        K1__QuestionActivity game = play();
        assertEquals(sorted("KEPALA"), sorted(((TextView) game.findViewById(R.id.questionText)).getText()));
        EditText field = game.findViewById(R.id.editText);
        // After the wrong word, the test clears the field's error mark, and one press of buttondel
        // must leave the field empty.
        type(game, "KEPALX");
        field.setError(null);
        game.findViewById(R.id.buttondel).performClick();
        assertEquals("", field.getText().toString());

        type(game, "KEPALA");
        // A second tap on OK while the next word loads counts nothing.
        View ok = game.findViewById(R.id.okeButton);
        // A real down and up is sent rather than performClick, because only a touch passes the
        // view's enabled check, so the tap counts only if OK still takes input.
        ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(1500);
        // After 1.5 simulated seconds the score is 1, not 2, so the second tap added nothing.
        assertEquals(1, prefs.getInt("CURRENT_SCORE_KATA", 0));
        assertEquals(1, prefs.getInt("CAT_KATA", 0));
        K1__QuestionActivity next = flow.follow(game, K1__QuestionActivity.class);
        assertEquals(sorted("RUMAH"), sorted(((TextView) next.findViewById(R.id.questionText)).getText()));

        // The finished word's taunt timer stops with it.
        flow.destroy(game);
        // Thirty simulated seconds is when the taunt otherwise appears, as the back test shows;
        // after the screen is destroyed it must stay GONE.
        idle(30000);
        assertEquals(View.GONE, game.findViewById(R.id.animationTimer).getVisibility());
    }

    @Test
    public void emptyAnswerCostsNoLifeAndThirdMistakeEndsGame() {
        // The best score of 2 is stored before play, and the current score of 4 only once the
        // screen runs; the game later reports that 4 as its score.
        prefs.edit().putInt("TOP_SCORE_KATA", 2).apply();
        K1__QuestionActivity game = play();
        prefs.edit().putInt("CURRENT_SCORE_KATA", 4).apply();
        // OK on an empty field only sets the ??? error and keeps all three hearts.
        game.findViewById(R.id.okeButton).performClick();
        assertEquals("???", ((EditText) game.findViewById(R.id.editText)).getError().toString());
        assertEquals(3, hearts(game));

        // buttonAcak costs one heart, and each wrong MEJA costs another; buttondel between the two
        // attempts empties the field so the second MEJA is typed fresh.
        game.findViewById(R.id.buttonAcak).performClick();
        assertEquals(2, hearts(game));
        type(game, "MEJA");
        assertEquals(1, hearts(game));
        game.findViewById(R.id.buttondel).performClick();
        type(game, "MEJA");
        assertEquals(0, hearts(game));
        // After the last heart, 1.5 simulated seconds let the game start its summary.
        idle(1500);

        K1__SummaryActivity summary = flow.follow(game, K1__SummaryActivity.class);
        // 4 beats the stored 2, so it becomes the best score and both summary lines show 4.
        assertEquals(4, prefs.getInt("TOP_SCORE_KATA", 0));
        assertEquals("Score: 4", ((TextView) summary.findViewById(R.id.currentScoreText)).getText().toString());
        assertEquals("Hi-Score: 4", ((TextView) summary.findViewById(R.id.highScoreText)).getText().toString());
    }

    @Test
    public void passSharesScreenshotAndMovesOn() {
        K1__QuestionActivity game = play();
        // Pass asks for confirmation; without the storage permission, accepting starts the
        // platform's permission request instead of a share.
        game.findViewById(R.id.buttonPass).performClick();
        click(R.id.acceptButton);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextIntent(game).getAction());

        // No permission dialog runs here, so the grant is made on the shadow application and the
        // result callback is called by hand with request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // With the permission granted, accepting shares a non-empty screenshot saved in the
        // TekaTeki Angka folder of external storage, through an intent bound to one fixed package.
        click(R.id.acceptButton);
        Intent share = nextIntent(game);
        assertEquals("com.whatsapp", share.getPackage());
        File screenshot = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(screenshot.length() > 0);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "TekaTeki Angka"), screenshot.getParentFile());

        // Coming back from the share target pauses the game and moves on to the next word.
        flow.pauseAndResume(game);
        // On return a dialog with a decline button is shown, CAT_KATA has moved from its unset
        // default to 2, and the current score is 0.
        assertNotNull(dialog().findViewById(R.id.declineButton));
        assertEquals(2, prefs.getInt("CAT_KATA", 0));
        assertEquals(0, prefs.getInt("CURRENT_SCORE_KATA", 0));
        idle(1500);
        // After 1.5 simulated seconds the game has started a fresh question screen.
        flow.follow(game, K1__QuestionActivity.class);
    }

    @Test
    public void backAsksBeforeEndingAndTauntComesAfterThirtySeconds() {
        K1__QuestionActivity game = play();
        View taunt = game.findViewById(R.id.animationTimer);
        // The taunt is hidden at the start and shows with non-empty text once thirty simulated
        // seconds pass without an answer.
        assertEquals(View.GONE, taunt.getVisibility());
        idle(30000);
        assertEquals(View.VISIBLE, taunt.getVisibility());
        assertFalse(((TextView) game.findViewById(R.id.animationTimerText)).getText().toString().isEmpty());

        game.onBackPressed();
        // Declining the back dialog keeps the game running; a second back that is accepted ends
        // it, and after 1.5 simulated seconds the summary opens.
        click(R.id.declineButton);
        assertFalse(game.isFinishing());
        game.onBackPressed();
        click(R.id.acceptButton);
        idle(1500);
        flow.follow(game, K1__SummaryActivity.class);
    }

    @Test
    public void blankLineInQuestionFileIsSkipped() {
        Context app = RuntimeEnvironment.getApplication();
        Resources appResources = app.getResources();
        // A Resources subclass reuses the app's assets, metrics and configuration but serves
        // soal_kata as one comma-separated row followed by an empty line; every other raw id still
        // comes from the app.
        Resources resources = new Resources(appResources.getAssets(), appResources.getDisplayMetrics(),
                appResources.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return id == R.raw.soal_kata ? new ByteArrayInputStream("1,1,MEJA,,,MEJA,,\n\n".getBytes())
                        : appResources.openRawResource(id);
            }
        };
        // The loader reaches its raw file through the context's getResources, so a ContextWrapper
        // returning the patched resources feeds it the string.
        K_DAO_QuestionData questions = new K_DAO_QuestionData(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        });
        // Only the real row becomes a question; the blank line adds none and throws nothing.
        assertEquals(1, questions.getQuestionsByCategoryId(1).size());
        questions.close();
    }

    @Test
    public void summaryButtonsWork() {
        // Each summary is started directly with an empty intent, and each button gets a new
        // summary, so nextIntent and follow see only that button's intent.
        K1__SummaryActivity summary = flow.start(K1__SummaryActivity.class, new Intent());
        summary.findViewById(R.id.playAgainButton).performClick();
        // Play again opens the picker, and fungames1Button there leads to this game's wait screen.
        click(R.id.fungames1Button);
        flow.follow(summary, WaitActivityKata.class);

        summary = flow.start(K1__SummaryActivity.class, new Intent());
        summary.findViewById(R.id.shareScoreButton).performClick();
        click(R.id.acceptButton);
        assertEquals(Intent.ACTION_SEND, nextIntent(summary).getAction());
        summary.findViewById(R.id.buttonKirimSoal).performClick();
        flow.follow(summary, KirimSoalActivity.class);

        summary = flow.start(K1__SummaryActivity.class, new Intent());
        summary.findViewById(R.id.mainMenuButton).performClick();
        flow.follow(summary, MainActivity.class);
    }
}
