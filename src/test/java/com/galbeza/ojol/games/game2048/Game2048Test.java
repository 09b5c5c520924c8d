/*
 * Tests the 2048 screen mostly by setting its board, score and random fields directly and calling
 * move, and once through a real swipe on the board view. Tiles are counted from the 4x4 board
 * array rather than from the views, except where one tile's label is read. Cases cover sliding in
 * each direction, at most one join per tile in a move, a score gain equal to the joined values, no
 * new tile after a move that changes nothing, game over on a full board with no join, and the win
 * message at 2048.
 */
package com.galbeza.ojol.games.game2048;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeza.ojol.Flow;
import com.galbeza.ojol.main.MainActivity;
import com.galbeza.ojol.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Game2048Test {

    private final Flow flow = new Flow();
    /**
     * Set by start so that the helpers read the running screen's fields.
     */
    private MainActivity2048 game;

    public Game2048Test() throws Exception {
    }

    @After
    public void tearDown() {
        flow.close();
    }

    private MainActivity2048 start() {
        return game = flow.start(MainActivity2048.class, new Intent());
    }

    private int tiles() {
        int count = 0;
        // A zero cell is empty; any other value counts as one tile.
        for (int[] row : game.board) {
            for (int value : row) {
                count += value == 0 ? 0 : 1;
            }
        }
        return count;
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** A quick finger stroke across the board from left to right. */
    private void swipeRight() {
        View board = game.findViewById(R.id.board);
        // Down at x 20, move to 120 and up at 220 within 20 ms make a 200-pixel stroke to the
        // right at a fixed y of 100.
        long time = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, 100, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 120, 100, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 220, 100, 0));
    }

    @Test
    public void swipeJoinsTilesAndScores() {
        start();
        // A new game begins with two tiles.
        assertEquals(2, tiles());
        // Row 0 holds 2 and 2; a right swipe joins them into 4 at the right edge and adds one new
        // tile, so the count stays 2 and the score is 4.
        game.board = new int[][]{{2, 2, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
        swipeRight();
        assertEquals(4, game.board[0][3]);
        assertEquals(2, tiles());
        assertEquals("Score: 4", text(R.id.score));
        // Cell (0,3)'s label is the fourth child of the board's first row group.
        assertEquals("4", ((TextView) ((ViewGroup) ((ViewGroup) game.findViewById(R.id.board)).getChildAt(0)).getChildAt(3)).getText().toString());

        // Back leaves the game for the menu, which follow checks by class.
        game.onBackPressed();
        flow.follow(game, MainActivity.class);
    }

    @Test
    public void eachTileJoinsOnceAMoveInEveryDirection() {
        start();
        // Row 0's four 2s become 4,4 and not 8, because each tile joins once per move; row 1's
        // 4,4,8 becomes 8,8; the score is 4+4+8 = 16.
        game.board = new int[][]{{2, 2, 2, 2}, {4, 4, 8, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
        // A seeded Random places and values the new tile the same way on every run.
        game.random = new Random(1);
        assertTrue(game.move(MainActivity2048.LEFT));
        assertArrayEquals(new int[]{4, 4}, new int[]{game.board[0][0], game.board[0][1]});
        assertArrayEquals(new int[]{8, 8}, new int[]{game.board[1][0], game.board[1][1]});
        assertEquals(16, game.score);

        // DOWN joins column 0 from the bottom: 4 and 4 into 8 at row 3, 2 and 2 into 4 at row 2,
        // for a score of 8+4 = 12.
        game.board = new int[][]{{2, 0, 0, 0}, {2, 0, 0, 0}, {4, 0, 0, 0}, {4, 0, 0, 0}};
        game.score = 0;
        assertTrue(game.move(MainActivity2048.DOWN));
        assertEquals(8, game.board[3][0]);
        assertEquals(4, game.board[2][0]);
        assertEquals(12, game.score);

        // A single 16 at the bottom slides to the top; sliding alone counts as a change, so move
        // returns true.
        game.board = new int[][]{{0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {16, 0, 0, 0}};
        assertTrue(game.move(MainActivity2048.UP));
        assertEquals(16, game.board[0][0]);
    }

    @Test
    public void moveThatChangesNothingAddsNoTile() {
        start();
        // 2 and 4 already at the top left with no equal neighbors cannot move left or up, so move
        // returns false and no tile is added.
        game.board = new int[][]{{2, 4, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
        assertFalse(game.move(MainActivity2048.LEFT));
        assertEquals(2, tiles());
        assertFalse(game.move(MainActivity2048.UP));
        assertEquals(2, tiles());
    }

    @Test
    public void fullBoardWithoutJoinIsGameOverAnd2048Wins() {
        start();
        // A checkerboard of 2s and 4s has no empty cell and no equal neighbors, so move fails and
        // the message reads Game over.
        game.board = new int[][]{{2, 4, 2, 4}, {4, 2, 4, 2}, {2, 4, 2, 4}, {4, 2, 4, 2}};
        assertFalse(game.move(MainActivity2048.LEFT));
        assertEquals("Game over", text(R.id.message));

        // newGame resets the board to two tiles, empties the message and sets the score to 0.
        game.newGame(null);
        assertEquals(2, tiles());
        assertEquals("", text(R.id.message));
        assertEquals("Score: 0", text(R.id.score));

        // 1024 and 1024 joined to the right make 2048 at the edge and bring up the win message.
        game.board = new int[][]{{1024, 1024, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
        game.move(MainActivity2048.RIGHT);
        assertEquals(2048, game.board[0][3]);
        assertEquals("Kamu menang! 2048", text(R.id.message));
    }
}
