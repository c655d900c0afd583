package fr.brarator.ligeris.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollview extends ScrollView {
    public VerticalScrollview(Context context) {
        super(context);
    }
    public VerticalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public VerticalScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Always return false so that the ScrollView never takes the touch
        // events away from its children; down and cancel are still fed to it.

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Feeding down and cancel to the ScrollView keeps its own scroll state current
                // while children keep the gesture.
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }
    /**
     * Returning true keeps this view receiving the rest of a gesture it already handles.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        return true;
    } }
