/*
 * Turns taps on RecyclerView rows into item-click callbacks. Each touch event the RecyclerView
 * offers for interception goes to a GestureDetector, and when that event finishes a single tap
 * over a child view, the listener receives the view and its position.
 */
package fr.brarator.ligeris.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener mListener;

    GestureDetector gestureDetector;

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        // Because onSingleTapUp returns true, the detector's onTouchEvent reports true on the up
        // event of a tap, and that result is what the interception check below waits for.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

        View item = view.findChildViewUnder(e.getX(), e.getY());
        if (item != null && mListener != null && gestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(item, view.getChildPosition(item));
            // Returning true intercepts the gesture, so the RecyclerView stops handing it to the
            // tapped child.
            return true;
        }
        return false;
    }


    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

}
