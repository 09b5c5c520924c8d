package com.galbeza.ojol.main;

import android.content.Context;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

/**
 * One looping background track for the whole app. Every screen calls start on resume and pause
 * when it leaves; start carries on with the track when it is already the current one. Nothing
 * plays while the BG_MUSIC setting is off.
 */
public class MusicManager {

    private static MediaPlayer mPlayer;
    private static int mCurrentMusic;

    public static void start(Context context, int music) {
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("BG_MUSIC", true)) {
            release();
            return;
        }
        if (mPlayer == null || mCurrentMusic != music) {
            release();
            mPlayer = MediaPlayer.create(context.getApplicationContext(), music);
            if (mPlayer == null) {
                return;
            }
            mCurrentMusic = music;
            mPlayer.setLooping(true);
        }
        if (!mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    private static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
