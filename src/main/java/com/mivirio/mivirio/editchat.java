package com.mivirio.mivirio;

import android.content.Context;
import android.widget.EditText;

/**
 * Text box that DoubleActivity builds in code for the support query and the contacts search.
 */
public class editchat extends EditText {

	/**
	 * Only this constructor exists, so the view can be built in code but not inflated from layout
	 * XML.
	 */
	public editchat(Context context) {
		super(context);
	}

}
