package fr.brarator.ligeris.views.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import fr.brarator.ligeris.Application;

/**
 * TextView counterpart of the bold button: same font source, same edit-mode guard in every
 * constructor.
 */
public class VariableBoldTexttView extends TextView {
    /*
    * ***************************************************
    * Constructors
    * ***************************************************
    */
    public VariableBoldTexttView(Context context) {
        super(context);

       /*
        * In case of editing, the loader will be missing. So we just apply the font
        * if we aren't editing the view
        */
        if (!this.isInEditMode()) {
            setTypeFace();
        }
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    public VariableBoldTexttView(Context context, AttributeSet attrs) {
        super(context, attrs);

       /*
        * In case of editing, the loader will be missing. So we just apply the font
        * if we aren't editing the view
        */
        if (!this.isInEditMode()) {
            setTypeFace();
        }

    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public VariableBoldTexttView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

       /*
         * In case of editing, the loader will be missing. So we just apply the font
        * if we aren't editing the view
        */
        if (!this.isInEditMode()) {
            setTypeFace();
        }
    }

    /*
     * ***************************************************
     * Private Methods
     * ***************************************************
     */
    private void setTypeFace() {
        // Application.getInstance() must be set before any of these views is inflated, otherwise
        // this call fails at runtime.
        Typeface typeface = Application.getInstance().getVariableBoldFont();
        setTypeface(typeface);
    }

}
