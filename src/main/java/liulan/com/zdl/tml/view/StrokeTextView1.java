/*
 * A TextView that draws its text twice: first as a 4-pixel white outline, then filled in its own
 * colour on top of the outline.
 */
package liulan.com.zdl.tml.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 描边文字：先画白色描边，再画文字本身
 */
public class StrokeTextView1 extends AppCompatTextView {

    public StrokeTextView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        // Saved so the real colour can be restored for the second pass.
        int color = getCurrentTextColor();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        // Both passes use the same shared text paint, so its style and colour are switched for the
        // outline pass and switched back for the fill pass.
        setTextColor(Color.WHITE);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        setTextColor(color);
        super.onDraw(canvas);
    }
}
