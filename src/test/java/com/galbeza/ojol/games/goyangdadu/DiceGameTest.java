/*
 * Checks the dice game under Robolectric. One test enters it from the main menu's game picker and
 * shakes twenty times. Each time both faces must be 1 to 6 and the total label must match their
 * sum, and then back must finish the game. The other test starts the game on its own and rolls 600
 * times, expecting exactly the six faces. After each test, tearDown closes its Flow.
 */
package com.galbeza.ojol.games.goyangdadu;

import android.content.Intent;
import android.widget.TextView;

import com.galbeza.ojol.Flow;
import com.galbeza.ojol.main.MainActivity;
import com.galbeza.ojol.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static com.galbeza.ojol.Flow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DiceGameTest {

    private final Flow flow = new Flow();

    public DiceGameTest() throws Exception {
    }

    @After
    public void tearDown() {
        flow.close();
    }

    /**
     * Reads a die label as a whole number, so a label holding anything but digits fails the test
     * with NumberFormatException.
     */
    private static int value(PlayActivity game, int id) {
        return Integer.parseInt(((TextView) game.findViewById(id)).getText().toString());
    }

    @Test
    public void shakeFromMenuShowsTwoDiceAndTheirTotal() {
        MainActivity main = flow.launch();
        main.findViewById(R.id.playButton).performClick();
        click(R.id.fungames4Button);
        PlayActivity game = flow.follow(main, PlayActivity.class);
        // Opening the game leaves the menu running behind it.
        assertFalse(main.isFinishing());

        for (int shake = 0; shake < 20; shake++) {
            game.shakeDice(null);
            int first = value(game, R.id.dice1), second = value(game, R.id.dice2);
            assertTrue(first >= 1 && first <= 6 && second >= 1 && second <= 6);
            assertEquals("Total: " + (first + second), ((TextView) game.findViewById(R.id.total)).getText().toString());
        }
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void rollGivesEveryFaceAndNothingElse() {
        PlayActivity game = flow.start(PlayActivity.class, new Intent());
        Set<Integer> faces = new HashSet<>();
        // With 600 rolls of a fair die, the chance that a given face never shows is (5/6)^600,
        // about 1e-47.
        for (int roll = 0; roll < 600; roll++) {
            faces.add(game.rollDie());
        }
        // Set equality fails both when a face is missing and when any value outside 1 to 6 turns
        // up.
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6)), faces);
    }
}
