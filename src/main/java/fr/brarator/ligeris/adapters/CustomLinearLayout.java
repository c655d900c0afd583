package fr.brarator.ligeris.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout drawn at a scale, about its centre: the claim pages of the pager are drawn
 * smaller beside the current one.
 */
public class CustomLinearLayout extends LinearLayout {

    private float scale = 1.0F;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleBoth(float scale) {
        this.scale = scale;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Scales only the drawing of the children, about the centre; layout size and touch areas
        // stay at full size. save and restore keep the scale from reaching later drawing.
        canvas.scale(scale, scale, getWidth() / 2F, getHeight() / 2F);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
