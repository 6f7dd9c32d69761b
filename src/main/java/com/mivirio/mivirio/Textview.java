package com.mivirio.mivirio;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

public class Textview extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textview);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
