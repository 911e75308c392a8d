/*
 * An EditText that draws a light grey rule under each line of text, like lined paper. Rules fill
 * the whole visible height even where there is no text yet.
 */
package liulan.com.zdl.tml.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 每行文字下画一条横线的输入框（像信纸）
 */
public class UnderlineEditText extends EditText {
    private Paint mPaint = new Paint();

    public UnderlineEditText(Context context) {
        this(context, null);
    }

    public UnderlineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#dddddd"));
        mPaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineHeight = getLineHeight();
        // Draws the larger of the text line count and the number of lines that fit in the height.
        // Example: height 300, padding 10 + 10 and lineHeight 40 give 280 / 40 = 7 rules for an
        // empty field. Math.max(lineHeight, 1) prevents a division by zero.
        int lines = Math.max(getLineCount(), (getHeight() - getPaddingTop() - getPaddingBottom()) / Math.max(lineHeight, 1));
        // The first rule sits at the bottom of the first line box.
        int baseline = getPaddingTop() + lineHeight;
        for (int i = 0; i < lines; i++) {
            canvas.drawLine(getPaddingLeft(), baseline, getWidth() - getPaddingRight(), baseline, mPaint);
            baseline += lineHeight;
        }
        // The rules are drawn before super, so the text is painted over them.
        super.onDraw(canvas);
    }
}
