/*
 * Splits the view's height into 27 equal cells, draws one label centred in each and maps a touch's
 * y to a cell. touchIndex holds the cell last reported during the current gesture, so a move
 * inside the same cell reports nothing; it goes back to -1 on up or cancel, so a new touch reports
 * even the same letter again. A listener is optional.
 */
package com.lannelin.jkmore.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside a name list: A to Z and #, top to bottom. Touching or sliding over it
 * reports the letter under the finger, once each time it changes; the lists then jump to the
 * first name whose (upper-case) pinyin starts with it.
 */
public class FastIndexBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnLetterChangeListener {
        void letterChanged(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener onLetterChangeListener;
    private int touchIndex = -1;

    public FastIndexBar(Context context) {
        this(context, null);
    }

    public FastIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#9a9a9a"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
        this.onLetterChangeListener = onLetterChangeListener;
    }

    private float cellHeight() {
        // Float division: 540 px of height gives 20 px cells.
        return (float) getHeight() / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellHeight();
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            // ascent is negative, so subtracting half of descent + ascent moves the baseline down
            // to centre the glyph: cell 20, ascent -11, descent 3 gives 10 + 4 = 14 for row 0.
            float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // No index is taken at zero height. With 20 px cells, y 45 gives 2, C; the cast
                // truncates toward zero, so y down to -19 still gives A, and y past the bottom
                // gives 27 or more, which the check below ignores.
                int index = cellHeight() <= 0 ? -1 : (int) (event.getY() / cellHeight());
                if (index >= 0 && index < LETTERS.length && index != touchIndex) {
                    touchIndex = index;
                    if (onLetterChangeListener != null) {
                        onLetterChangeListener.letterChanged(LETTERS[index]);
                    }
                }
                // Returning true for the down event keeps the following moves coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchIndex = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
