package com.galbeza.ojol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.galbeza.ojol.main.MainActivity;
import com.galbeza.ojol.main.MusicManager;
import com.galbeza.ojol.main.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the app as a user does: starts the launcher activity, then each screen from the intent the
 * previous one started. Closes every screen it built.
 */
public class Flow implements AutoCloseable {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    public Flow() throws Exception {
        // The menu's animations loop for ever; frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // MusicManager keeps its player across tests; each test starts with none.
        Field player = MusicManager.class.getDeclaredField("mPlayer");
        player.setAccessible(true);
        player.set(null, null);
    }

    public MainActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(MainActivity.class, intent);
    }

    /** Play, a game of the picker, its start button, then the game after its wait screen. */
    public <T extends Activity> T play(int gameButton, Class<? extends Activity> waitScreen, Class<T> game) {
        MainActivity main = launch();
        main.findViewById(R.id.playButton).performClick();
        click(gameButton);
        click(R.id.fungames1Button);
        Activity wait = follow(main, waitScreen);
        idle(2000);
        return follow(wait, game);
    }

    public <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        // With the frames paused, the screen is laid out at the next frame.
        idle(50);
        return controller.get();
    }

    /** Builds the screen that the given one started last, which must be of the given class. */
    public <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Leaves the screen and comes back to it, as after another app was on top. */
    public void pauseAndResume(Activity screen) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == screen) {
                controller.pause().stop().restart().start().resume();
            }
        }
    }

    /** Tears down a screen that has finished, as the system does. */
    public void destroy(Activity screen) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == screen) {
                controller.close();
            }
        }
    }

    public static Intent nextIntent(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a button of the dialog on top. */
    public static void click(int id) {
        dialog().findViewById(id).performClick();
        idle(0);
    }

    public static MediaPlayer music() throws Exception {
        Field player = MusicManager.class.getDeclaredField("mPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(null);
    }

    @Override
    public void close() {
        for (ActivityController<?> controller : controllers) {
            controller.close();
        }
    }
}
