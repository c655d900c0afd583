package fr.brarator.ligeris.views.button;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import fr.brarator.ligeris.Application;

/**
 * Button whose typeface is swapped for the application's bold font after construction; in the
 * layout editor it keeps the default typeface.
 */
public class VariableBoldButton extends Button
{
	/*
	 * ***************************************************
	 * Constructors
	 * ***************************************************
	 */
	public VariableBoldButton(Context context)
	{
       super(context);

       /*
        * In case of editing, the loader will be missing. So we just apply the font
        * if we aren't editing the view
        */
       if( !this.isInEditMode() )
       {
    	   setTypeFace();
       }
	}

	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public VariableBoldButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);

       /*
        * In case of editing, the loader will be missing. So we just apply the font
        * if we aren't editing the view
        */
       if( !this.isInEditMode() )
       {
    	   setTypeFace();
       }

	}

	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public VariableBoldButton(Context context, AttributeSet attrs, int defStyle)
	{
	    super(context, attrs, defStyle);

	       /*
	        * In case of editing, the loader will be missing. So we just apply the font
	        * if we aren't editing the view
	        */
	       if( !this.isInEditMode() )
	       {
	    	   setTypeFace();
	       }
	}

	/*
	 * ***************************************************
	 * Private Methods
	 * ***************************************************
	 */
	private void setTypeFace()
	{
		// Relies on the Application singleton already existing, which is why the constructors skip
		// this call in edit mode.
		Typeface typeface = Application.getInstance().getVariableBoldFont();
		setTypeface(typeface);
	}
	
}
