/*
 * Drives the main menu and the screens it opens under Robolectric, checking what the user sees and
 * which intents leave the app. The tests cover stored score and level, the cycling background and
 * music, and the game picker and rating prompt. They also cover the rate, share, about, settings
 * and score buttons, the exit prompt, and the question screen's group links. Each test launches
 * through its own Flow, reads dialogs with dialog() and outgoing intents with nextIntent(), and
 * tearDown closes the Flow afterwards. Stored values are written before launch because the
 * assertions expect them on the first screen.
 */
package com.galbeza.ojol.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.galbeza.ojol.Flow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.galbeza.ojol.Flow.click;
import static com.galbeza.ojol.Flow.dialog;
import static com.galbeza.ojol.Flow.idle;
import static com.galbeza.ojol.Flow.music;
import static com.galbeza.ojol.Flow.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private final Flow flow = new Flow();

    public MainMenuTest() throws Exception {
    }

    @After
    public void tearDown() {
        flow.close();
    }

    /**
     * Uses Robolectric's shadow to read which drawable resource the background ImageView was
     * created from, so the colour cycle can be compared by resource id.
     */
    private static int backgroundRes(MainActivity main) {
        Drawable drawable = ((ImageView) main.findViewById(R.id.background)).getDrawable();
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void menuShowsStoredScoreCyclesBackgroundAndPlaysMusic() throws Exception {
        // apply() updates the in-memory preferences at once, so the activity launched next already
        // sees these values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("SCORE_OJOL", 1234).putInt("TOP_LEVEL", 7).apply();
        MainActivity main = flow.launch();

        // 1234 shows as 1,234, so the score uses grouping separators, and a newline splits the
        // caption from the value.
        assertEquals("SCORE\n1,234", ((TextView) main.findViewById(R.id.topScore)).getText().toString());
        assertEquals("LEVEL\n7", ((TextView) main.findViewById(R.id.topLevel)).getText().toString());
        assertTrue(music().isPlaying());
        // Checked at 1 s, 5 s, 9 s and 13 s, the background goes red, yellow, green, then red
        // again: it changes every 4 seconds and wraps after three colours.
        idle(1000);
        assertEquals(R.drawable.bg_red, backgroundRes(main));
        idle(4000);
        assertEquals(R.drawable.bg_yellow, backgroundRes(main));
        idle(4000);
        assertEquals(R.drawable.bg_green, backgroundRes(main));
        idle(4000);
        assertEquals(R.drawable.bg_red, backgroundRes(main));
    }

    @Test
    public void playOpensPickerAndThirdPressAsksForRating() {
        MainActivity main = flow.launch();
        main.findViewById(R.id.playButton).performClick();
        // The first press opens the picker, which holds the dice game button.
        assertNotNull(dialog().findViewById(R.id.fungames4Button));
        dialog().dismiss();
        main.findViewById(R.id.playButton).performClick();
        dialog().dismiss();
        main.findViewById(R.id.playButton).performClick();
        // On the third press the dialog lacks the picker's first game button, so it is the rating
        // prompt, and the counter in myPrefs reads 3.
        assertNull(dialog().findViewById(R.id.fungames1Button));
        assertEquals(3, main.getSharedPreferences("myPrefs", Activity.MODE_PRIVATE).getInt("RATE_COUNTER", 0));

        // Declining the prompt goes on to the game picker.
        click(R.id.declineButton);
        assertNotNull(dialog().findViewById(R.id.fungames4Button));
    }

    @Test
    public void rateOpensStorePage() {
        MainActivity main = flow.launch();
        // Rate first asks for confirmation, and accepting sends a view intent to this package's
        // store page.
        main.findViewById(R.id.buttonRate).performClick();
        click(R.id.acceptButton);
        Intent intent = nextIntent(main);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.galbeza.ojol.main", intent.getDataString());
    }

    @Test
    public void shareSendsImageAndText() {
        MainActivity main = flow.launch();
        main.findViewById(R.id.buttonShare).performClick();
        click(R.id.acceptButton);
        Intent intent = nextIntent(main);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains(DataManager.APP_SHARE_URL));
        // The image travels as a stream whose URI ends with the shared jpeg's file name.
        assertTrue(intent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("KomediOJOL.jpg"));
    }

    @Test
    public void aboutOpensPrivacyPolicyAndLicense() {
        MainActivity main = flow.launch();
        main.findViewById(R.id.buttonAbout).performClick();
        // Unlike the play picker, About finishes the menu as it opens.
        assertTrue(main.isFinishing());
        AboutActivity about = flow.follow(main, AboutActivity.class);

        about.findViewById(R.id.buttonPrivacy).performClick();
        assertEquals(DataManager.PRIVACY_POLICY_URL, nextIntent(about).getDataString());
        about.findViewById(R.id.buttonLicense).performClick();
        LicenseActivity license = flow.follow(about, LicenseActivity.class);
        assertEquals(license.getString(R.string.license_font),
                ((TextView) license.findViewById(R.id.license_2)).getText().toString());

        license.onBackPressed();
        assertTrue(license.isFinishing());
        // Back from License leads to the main menu, not to the About screen that opened it.
        flow.follow(license, MainActivity.class);
    }

    @Test
    public void settingsSwitchStopsAndRestartsMusic() throws Exception {
        MainActivity main = flow.launch();
        main.findViewById(R.id.buttonSettings).performClick();
        SettingsActivity settings = flow.follow(main, SettingsActivity.class);
        Switch musicSwitch = settings.findViewById(R.id.musicSwitch);
        // Music is on by default. Unchecking leaves no player at all, since music() is null, and
        // checking again starts one playing.
        assertTrue(musicSwitch.isChecked());

        musicSwitch.performClick();
        assertNull(music());
        musicSwitch.performClick();
        assertTrue(music().isPlaying());
    }

    @Test
    public void scoreShowsStoredResults() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("SCORE_OJOL", 90).putInt("TOP_SCORE_RAMBU", 12).putInt("TOP_SCORE_KATA", 5).apply();
        MainActivity main = flow.launch();
        main.findViewById(R.id.buttonScore).performClick();
        ScoreActivity score = flow.follow(main, ScoreActivity.class);
        String text = ((TextView) score.findViewById(R.id.scores)).getText().toString();
        // Only the score and two hi-scores are stored here, while Level 1 and Skill 100 are what
        // the screen shows beside them. The text is passed as the failure message, so a miss
        // prints what was displayed.
        assertTrue(text, text.contains("OJOL Score: 90") && text.contains("Level: 1") && text.contains("Skill: 100")
                && text.contains("Rambu Hi-Score: 12") && text.contains("Kata Hi-Score: 5"));

        score.onBackPressed();
        flow.follow(score, MainActivity.class);
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = flow.launch();
        // Back does not leave at once but opens an exit prompt, and declining that prompt finishes
        // the menu.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        click(R.id.declineButton);
        assertTrue(main.isFinishing());

        // Once the menu is gone, none of its timers or animations run on.
        flow.destroy(main);
        // Half a second after destroy the main looper has nothing scheduled, so no background
        // cycle or timer was left pending.
        idle(500);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        View playButton = main.findViewById(R.id.playButton);
        // The play button is then watched for two more seconds in 100 ms frames, and any scale
        // other than 1 would mean an animation still running on the destroyed view.
        idle(1500);
        for (int frame = 0; frame < 20; frame++) {
            idle(100);
            assertEquals(1f, playButton.getScaleY(), 0.001f);
        }

        MainActivity again = flow.launch();
        again.onBackPressed();
        // Accepting the exit prompt opens the developer page and still finishes the menu.
        click(R.id.acceptButton);
        assertEquals(DataManager.DEVELOPER_URL, nextIntent(again).getDataString());
        assertTrue(again.isFinishing());
    }

    @Test
    public void sendQuestionScreenOpensGroupLinks() {
        // The question screen starts on its own with an empty intent, and each button sends a view
        // intent to a group invite link.
        KirimSoalActivity kirim = flow.start(KirimSoalActivity.class, new Intent());
        kirim.findViewById(R.id.buttonWhatsApp).performClick();
        assertTrue(nextIntent(kirim).getDataString().startsWith("https://chat.whatsapp.com/"));
        kirim.findViewById(R.id.buttonTelegram).performClick();
        assertTrue(nextIntent(kirim).getDataString().startsWith("https://t.me/"));
    }
}
