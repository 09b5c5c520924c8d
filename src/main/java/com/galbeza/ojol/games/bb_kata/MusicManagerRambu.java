package com.galbeza.ojol.games.bb_kata;

import com.galbeza.ojol.main.MusicManager;

/**
 * Game music for the question screens. It plays through MusicManager's single player, so the
 * game track replaces the menu track and obeys the same music setting.
 */
public class MusicManagerRambu extends MusicManager {
}
