/*
 * A TextView that draws its text in the digital-7 monospace font loaded from the app's assets;
 * each of the three constructors sets the typeface, so the font applies whether the view is built
 * in code or inflated from XML.
 */
package com.evnelio.onetapfreevpn.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class DigitTextView extends TextView 
{

	public DigitTextView(Context context) 
	{
		super(context);
		setTypeface(Typeface.createFromAsset(context.getAssets(), "digital-7 (mono).ttf"));
	}

	public DigitTextView(android.content.Context context, AttributeSet attrs) 
	{
	    super(context, attrs);
	    setTypeface(Typeface.createFromAsset(context.getAssets(), "digital-7 (mono).ttf"));
	}
	
	public DigitTextView(android.content.Context context, AttributeSet attrs, int defStyle)
	{
	    super(context, attrs, defStyle);
	    setTypeface(Typeface.createFromAsset(context.getAssets(), "digital-7 (mono).ttf"));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
	}
	
}
