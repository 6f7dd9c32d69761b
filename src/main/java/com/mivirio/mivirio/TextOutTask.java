package com.mivirio.mivirio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

class TextOutTask extends AsyncTask<Void, String, Void> {

	Context context;
	SessionManager session;
	public MediaPlayer ring;
	public String clid,callmode;
	public LinearLayout outcalllayout,spoofLayout;
	public AudioManager audio;
	public Intent intentrestart;
	
	@Override
	protected Void doInBackground(Void... params) {
		
		 	while(PjsuaThread.state != PjsuaThread.PjsuaState.TERMINATED) 
		 	{
		 		if(PjsuaThread.state == PjsuaThread.PjsuaState.INITED) 
		 		{
					publishProgress(pjsua_app.getMessage());
		 			 
				}
		 		}
		 	return null;
					 
	}

	Boolean state;
	
	@Override
	protected void onProgressUpdate(String... values) 

	{
		System.out.println(values[0]);
		
		
		if(values[0].contains("state changed to CONNECTING")){
			audio.setSpeakerphoneOn(false);
			
		}
		else if (values[0].contains("is DISCONNECTED [reason=487 (Request Terminated)]")| values[0].contains("is DISCONNECTED [reason=200 (Normal call clearing)]")) {

			callmode="null";
			outcalllayout.setVisibility(View.GONE);
			spoofLayout.setVisibility(View.VISIBLE);
		}
				
		else if (values[0].contains("Turning sound device OFF")) {
			
			callmode="null";
			spoofLayout.setVisibility(View.VISIBLE);
			outcalllayout.setVisibility(View.GONE);
		}
		
		
		pjsua_app.finishDisplayMsg();
	}

}
