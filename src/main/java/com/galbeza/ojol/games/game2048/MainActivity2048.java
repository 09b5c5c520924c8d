/*
 * Runs 2048 on a 4x4 int array, board, which is mirrored onto a grid of TextViews built in
 * onCreate. A gesture detector on the board turns each fling into one of four directions for move.
 * move slides and joins every line, adds a tile if anything changed, and calls refresh. refresh
 * redraws every tile, the score and the win or game-over message. newGame, which can also serve as
 * a button handler, clears the board and score and places two starting tiles.
 */
package com.galbeza.ojol.games.game2048;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeza.ojol.main.R;
import com.galbeza.ojol.main.SideScreenActivity;

import java.util.Random;

/**
 * The 2048 game on a 4x4 board of placeholder tiles. A fling on the board moves the tiles. The
 * summary that opened it finished itself, so back starts MainActivity again, as on a side screen.
 */
public class MainActivity2048 extends SideScreenActivity {

    /**
     * Direction codes that onFling passes to move.
     */
    static final int UP = 0, DOWN = 1, LEFT = 2, RIGHT = 3;
    // Tile background by power of two: empty, 2, 4, 8 ... 2048; larger values use the last one.
    static final int[] COLORS = {0xFFCCCCCC, 0xFFFFFFFF, 0xFFFFF3C4, 0xFFFFE0A0, 0xFFFFCC80,
            0xFFFFB3A0, 0xFFFF9E9E, 0xFFFFF59D, 0xFFE6EE9C, 0xFFC5E1A5, 0xFFA5D6A7, 0xFF80DEEA};

    /**
     * 0 marks an empty cell; any other cell holds a power of two.
     */
    int[][] board = new int[4][4];
    int score;
    Random random = new Random();
    TextView[][] tiles = new TextView[4][4];
    TextView scoreText, message;
    GestureDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_2048);
        scoreText = findViewById(R.id.score);
        message = findViewById(R.id.message);

        LinearLayout boardView = findViewById(R.id.board);
        // A 3 dp margin, converted to pixels with the screen density.
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Height 0 with weight 1 splits the board's height evenly over the four rows; the
            // tiles split each row's width the same way.
            boardView.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            for (int c = 0; c < 4; c++) {
                TextView tile = new TextView(this);
                tile.setGravity(Gravity.CENTER);
                tile.setTextSize(24);
                tile.setTextColor(0xFF333333);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                lp.setMargins(margin, margin, margin, margin);
                row.addView(tile, lp);
                tiles[r][c] = tile;
            }
        }

        detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Without a first event there is no start point to measure from, so the fling is
                // ignored.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The larger axis of travel wins. For example, dx = -120 and dy = 40 give LEFT.
                // Screen y grows downward, so a positive dy means DOWN.
                if (Math.abs(dx) > Math.abs(dy)) {
                    move(dx > 0 ? RIGHT : LEFT);
                } else {
                    move(dy > 0 ? DOWN : UP);
                }
                return true;
            }
        });
        boardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });

        newGame(null);
    }

    public void newGame(View v) {
        board = new int[4][4];
        score = 0;
        addTile();
        addTile();
        refresh();
    }

    // Slides and joins every line towards the direction; adds a tile if anything moved.
    boolean move(int direction) {
        boolean moved = false;
        for (int i = 0; i < 4; i++) {
            // Cells of line i, index 0 being the cell the tiles slide towards.
            int[] rows = new int[4], cols = new int[4], out = new int[4];
            int n = 0;
            boolean lastJoined = false;
            for (int j = 0; j < 4; j++) {
                // For RIGHT, line i is row i, and j = 0 is column 3, so tiles pack against the
                // right edge. For UP, line i is column i, and j = 0 is row 0.
                rows[j] = direction == LEFT || direction == RIGHT ? i : (direction == UP ? j : 3 - j);
                cols[j] = direction == UP || direction == DOWN ? i : (direction == LEFT ? j : 3 - j);
                int value = board[rows[j]][cols[j]];
                if (value == 0) {
                    continue;
                }
                if (n > 0 && out[n - 1] == value && !lastJoined) {
                    // A tile joins only once per move.
                    out[n - 1] = value * 2;
                    score += value * 2;
                    lastJoined = true;
                } else {
                    out[n++] = value;
                    lastJoined = false;
                }
            }
            // Writes the line back. The unused tail of out is still 0, which clears the cells the
            // tiles left. Any changed cell marks the move as real.
            for (int j = 0; j < 4; j++) {
                if (board[rows[j]][cols[j]] != out[j]) {
                    moved = true;
                }
                board[rows[j]][cols[j]] = out[j];
            }
        }
        if (moved) {
            addTile();
        }
        // refresh runs even when nothing moved, so a blocked fling still re-checks for game over.
        refresh();
        return moved;
    }

    // Puts a 2 (one time in ten a 4) on a random empty cell.
    void addTile() {
        int empty = 0;
        for (int[] row : board) {
            for (int value : row) {
                if (value == 0) {
                    empty++;
                }
            }
        }
        if (empty == 0) {
            return;
        }
        // Chooses the pick-th empty cell in row-major order. For example, with 5 empty cells and
        // pick = 2, the third empty cell scanned gets the tile.
        int pick = random.nextInt(empty);
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                if (board[r][c] == 0 && pick-- == 0) {
                    board[r][c] = random.nextInt(10) == 0 ? 4 : 2;
                    return;
                }
            }
        }
    }

    // True while there is an empty cell or two equal neighbours.
    boolean canMove() {
        // Checking only the right and lower neighbour of each cell still covers every adjacent
        // pair once.
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                if (board[r][c] == 0
                        || (c < 3 && board[r][c] == board[r][c + 1])
                        || (r < 3 && board[r][c] == board[r + 1][c])) {
                    return true;
                }
            }
        }
        return false;
    }

    void refresh() {
        boolean won = false;
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                int value = board[r][c];
                tiles[r][c].setText(value == 0 ? "" : String.valueOf(value));
                // For a power of two, numberOfTrailingZeros is its exponent: 2 gives 1, 2048 gives
                // 11.
                int index = value == 0 ? 0 : Integer.numberOfTrailingZeros(value);
                tiles[r][c].setBackgroundColor(COLORS[Math.min(index, COLORS.length - 1)]);
                if (value >= 2048) {
                    won = true;
                }
            }
        }
        scoreText.setText("Score: " + score);
        // The win message takes precedence over game over and stays as long as a tile of 2048 or
        // more is on the board.
        if (won) {
            message.setText("Kamu menang! 2048");
        } else if (!canMove()) {
            message.setText("Game over");
        } else {
            message.setText("");
        }
    }
}
