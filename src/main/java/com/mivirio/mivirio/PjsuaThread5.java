/*
 * Same startup sequence as PjsuaThread, but it runs pjsua with SpoofActivity's configuration file
 * and tracks progress in its own separate static state flag.
 */
package com.mivirio.mivirio;

import android.util.Log;

class PjsuaThread5 extends Thread {

    public enum PjsuaState {
        NULL,
        INITED,
        TERMINATED
    }
    
    /**
     * This is independent of PjsuaThread.state and starts as Java null. It becomes INITED after
     * init succeeds and TERMINATED when init fails or startPjsua returns.
     */
    static public volatile PjsuaState state;

    @Override
    public void run()
    {
        Log.i("MyService","INIT Started");
        try {
            Thread.sleep(2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    	
    	try {
	        // A nonzero init result returns here without calling deinitApp.
	        if (pjsua_app.initApp() != 0) {
	            Log.i("MyService","INIT Terminated");
	        	state = PjsuaThread5.PjsuaState.TERMINATED;
	            return;
	        }
	        state = PjsuaThread5.PjsuaState.INITED;
	        Log.i("MyService","INIT INITIATED");

	        pjsua_app.startPjsua(SpoofActivity.CFG_FNAME);
	        
	    	state = PjsuaThread5.PjsuaState.TERMINATED;
    	
    	
    	}
    	catch (Exception e) {
    		// ignored; the app is deinitialized below either way
    	}
    	pjsua_app.deinitApp();
    }
}
