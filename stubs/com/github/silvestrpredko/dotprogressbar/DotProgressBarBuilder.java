// Small working replacement for the dot progress bar library (not served by any registry here):
// build() makes a view that draws the set number of dots in the set colour, one of them larger,
// the large dot stepping along the row in the set direction while the view is shown.
package com.github.silvestrpredko.dotprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class DotProgressBarBuilder {

    private final Context context;
    private int dotAmount = 5;
    private int color;
    private int direction = 1;

    public DotProgressBarBuilder(Context context) {
        this.context = context;
    }

    public DotProgressBarBuilder setDotAmount(int dotAmount) {
        this.dotAmount = dotAmount;
        return this;
    }

    public DotProgressBarBuilder setStartColor(int color) {
        this.color = color;
        return this;
    }

    public DotProgressBarBuilder setAnimationDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public View build() {
        final int amount = dotAmount;
        final int step = direction < 0 ? amount - 1 : 1;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        return new View(context) {
            int active;

            @Override
            protected void onDraw(Canvas canvas) {
                float cell = getWidth() / (float) amount;
                float radius = Math.min(cell, getHeight()) / 4f;
                for (int i = 0; i < amount; i++) {
                    canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, i == active ? radius * 1.5f : radius, paint);
                }
                active = (active + step) % amount;
                postInvalidateDelayed(200);
            }
        };
    }
}
