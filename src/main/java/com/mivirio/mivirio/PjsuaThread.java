/*
 * Thread that waits two seconds, initializes the pjsua application and runs it with primoService's
 * configuration file. It records its progress in a static state flag that other threads can read.
 */
package com.mivirio.mivirio;

import android.util.Log;

class PjsuaThread extends Thread {

    public enum PjsuaState {
        NULL,
        INITED,
        TERMINATED
    }
    
    /**
     * This starts as Java null, not NULL. It becomes INITED after a successful init and TERMINATED
     * when init fails or startPjsua returns.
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
	        // A nonzero init result returns early, which skips the deinitApp call below.
	        if (pjsua_app.initApp() != 0) {
	            Log.i("MyService","INIT Terminated");
	        	state = PjsuaThread.PjsuaState.TERMINATED;
	            return;
	        }
	        state = PjsuaThread.PjsuaState.INITED;
	        Log.i("MyService","INIT INITIATED");

	        pjsua_app.startPjsua(primoService.CFG_FNAME);
	        
	    	state = PjsuaThread.PjsuaState.TERMINATED;
    	
    	
    	}
    	catch (Exception e) {
    		// ignored; the app is deinitialized below either way
    	}
    	pjsua_app.deinitApp();
    }
}
