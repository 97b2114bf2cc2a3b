/*
 * Layer drawable that always reports itself stateful and darkens all its layers with a
 * half-transparent black SRC_ATOP filter while pressed or activated.
 */
package com.alsadex.common.ui.statedrawables;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class StateDrawable extends LayerDrawable
{
	public StateDrawable(Drawable[] layers)
	{
		super(layers);
	}

	@Override
	protected boolean onStateChange(int[] states)
	{
		// States are checked in order. The first pressed or activated entry, or its negated form
		// (which sets a fully transparent filter), returns true at once. Any other entry clears
		// the filter and the loop goes on, ending with the superclass result.
		for(int state : states)
		{
			if(state == android.R.attr.state_activated || state == android.R.attr.state_pressed)
			{
				super.setColorFilter(0x7F000000, PorterDuff.Mode.SRC_ATOP);
				return true;
			}
			else if(state == -android.R.attr.state_activated || state == -android.R.attr.state_pressed)
			{
				super.setColorFilter(0x00000000, PorterDuff.Mode.SRC_ATOP);
				return true;
			}
			else
			{
				super.setColorFilter(null);
			}
		}

		return super.onStateChange(states);
	}

	@Override
	public boolean isStateful()
	{
		return true;
	}
}
