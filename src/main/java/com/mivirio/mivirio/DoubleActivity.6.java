package com.mivirio.mivirio;

import android.app.Activity;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DoubleActivity extends Activity implements TextWatcher, SensorEventListener, ServiceConnection {
    public LinearLayout rl;
    private String storedcallerid;
    private String storedcalldate;
    private String storedname;
    private String storedtext;
    LinearLayout currSelLayout;
    LinearLayout child0;
    ImageView delete,callBack,iv4;
    ProgressBar dprogress;
    LinearLayout parent;
    MediaPlayer mp;
    int dpCount,densityDpi;
    private String storedaddress,storedaudiofile,storedplaystatus;
    int storedj;
    SessionManager session;

    /**
     * Builds one voicemail row and inserts it at index 0 of rl, so the newest call added appears
     * first. Row id and every child tag are keyed on j, so j must be unique among rows or the tag
     * lookups in the click handlers hit the wrong row.
     */
    public void voicemail1(String callerid,String calldate,String address,String name,String text,final String audiofile,String playstatus,int j){
    	try
		{
    		String	 calltime1 = "",contactname1="";
    		String text1;
            // A 10-digit number gets a "+1" prefix, e.g. "5551234567" becomes "+15551234567", so
            // the contact lookup and the substrings below see the 12-character form.
            if(callerid.length()==10)
			{
				callerid = "+1"+callerid;
			}
            contactname1 = getContactDisplayNameByNumber(callerid);
            // If no contact name is found the lookup result equals the number itself. Then it is
            // shown as "(555)-123-4567", taken from characters 2-4, 5-7 and 8-11 of
            // "+15551234567". Shorter input throws inside the try and the raw number stays.
            if(contactname1.equalsIgnoreCase(callerid)){
            	try{
                	String mob1 = contactname1.substring(2, 5);
                	String mob2 = contactname1.substring(5, 8);
                	String mob3 = contactname1.substring(8, 12);
                	
                	contactname1 = "("+mob1+")"+"-"+mob2+"-"+mob3;
                }catch(Exception e)
                {
                	e.printStackTrace();
                }
            	
            	// With no contact name, the transcription line is prefixed with the name field so
            	// the caller is still identified.
            	text1 = name+": "+text;
            }
            else
			{
            	text1 = text;
			}
            // Long transcriptions are cut to 74 characters plus "...", giving at most 77
            // characters.
            if(text1.length()>74)
			{
				text1 = text1.substring(0, 74);
				text1 = text1+"...";
			}
			
			SimpleDateFormat outputFormatter = new SimpleDateFormat(
					"hh:mm a");
			SimpleDateFormat outputFormatter1 = new SimpleDateFormat(
					"MMM dd");
			Date dt1;
			Date dt = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.US);
			// calldate is read as UTC "yyyy-MM-dd HH:mm:ss". Its first 10 characters are compared
			// with today's UTC date, so calldate must be at least 10 characters or substring
			// throws and no row is built.
			sdf.setTimeZone(TimeZone
					.getTimeZone("Etc/UTC"));
			
			SimpleDateFormat inputFomatterlocal1 = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.US);
			inputFomatterlocal1
					.setTimeZone(TimeZone
							.getTimeZone("Etc/UTC"));
			String datetoday = inputFomatterlocal1
					.format(dt);

			if (datetoday
					.equalsIgnoreCase(calldate
							.substring(0, 10)))
			{
				try {
					dt = sdf.parse(calldate);
					calltime1 = outputFormatter
							.format(dt);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else
			{
				// The "yesterday" check uses the default-zone Calendar formatted with the UTC
				// formatter, so near midnight it can differ from the local day.
				Calendar cal = Calendar
						.getInstance();
				cal.add(Calendar.DAY_OF_MONTH,
						-1);

				if (calldate
						.substring(0, 10)
						.equalsIgnoreCase(
								inputFomatterlocal1
										.format(cal.getTime())))
				{
					calltime1 = "Yesterday";
				} else
				{
					// A parse failure here is not caught locally, so the outer catch drops the
					// whole row.
					dt1 = sdf.parse(calldate);
					calltime1 = outputFormatter1
							.format(dt1);
				}
			}
			// If parsing on the today path failed, the raw calldate is shown instead of a blank.
			if(calltime1.length()==0)
			{
				calltime1 = calldate;
			}
	
			parent = new LinearLayout(
					DoubleActivity.this);//Create the LinearLayout	
			// The row id is j. The click handlers rebuild tags like "PLAY"+id from it to find this
			// row's children.
			parent.setId(j);
			parent.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Set width and height params
			parent.setLayoutParams(new ViewGroup.LayoutParams(
					9, ViewGroup.LayoutParams.MATCH_PARENT));
			parent.setBackgroundResource(
					R.drawable.vm_bg);
			parent.setGravity(Gravity.CENTER_VERTICAL);
			// 0 is horizontal here, and 1 (used below) is vertical.
			parent.setOrientation(0);
			
			LinearLayout.LayoutParams  param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			
			param.topMargin = 0;
			
			ImageView iv1 = new ImageView(DoubleActivity.this);
			iv1.setId(j);
			iv1.setTag("PLAY"+j);
			iv1.setImageResource(R.drawable.dot);
			// Widths are fractions of dpCount: icons 1/12 with 1/60 margins, the text column
			// 23/30, the name 19/36 and the date 2/9. Changing one can overflow the row.
			LinearLayout.LayoutParams  param13 = new LinearLayout.LayoutParams(dpCount/12,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			param13.leftMargin = dpCount/60;
			param13.rightMargin = dpCount/60;
			parent.addView(iv1, param13);
			// The stored play status for entry j is "PLAYED"+j+"cu" once it has been heard. Then
			// the unread dot is hidden.
			if(playstatus.equalsIgnoreCase("PLAYED"+j+"cu"))
	    	{
				iv1.setVisibility(View.INVISIBLE);
	    	}
			child0 = new LinearLayout(DoubleActivity.this);
			child0.setOrientation(1);
			child0.setLayoutParams(new ViewGroup.LayoutParams(dpCount*23/30, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			final LinearLayout child = new LinearLayout(DoubleActivity.this);
			child.setOrientation(0);
			child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			TextView tv1 = new TextView(DoubleActivity.this);//Create a TextView
			tv1.setText(contactname1);
			tv1.setTag("CALLERID"+j);
			tv1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			tv1.setTextColor(getResources().getColor(R.color.black));
			// densityDpi is an int, so the first branch holds for values of 2 and up, the second
			// only below 1, and the middle only for exactly 1.
			if(densityDpi>1.1)
				tv1.setTextSize(getResources().getDimension(R.dimen.poxel9sp));
			else if(densityDpi<1)
				tv1.setTextSize(getResources().getDimension(R.dimen.poxel28sp));
			else
				tv1.setTextSize(getResources().getDimension(R.dimen.poxel14sp));
	
			LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams( dpCount*19/36,	LinearLayout.LayoutParams.WRAP_CONTENT);
			
			child.addView(tv1,param3);
			
			TextView tv3 = new TextView(DoubleActivity.this);//Create a TextView
			tv3.setText(calltime1);
			tv3.setTag("DATE"+j);
			tv3.setGravity(Gravity.RIGHT);
			tv3.setTextColor(getResources().getColor(R.color.blue1));
			if(densityDpi>1.1)
				tv3.setTextSize(getResources().getDimension(R.dimen.poxel13sp));
			else if(densityDpi<1)
				tv3.setTextSize(getResources().getDimension(R.dimen.poxel24sp));
			else
				tv3.setTextSize(getResources().getDimension(R.dimen.poxel10sp));
			
			LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams( dpCount*2/9,	LinearLayout.LayoutParams.WRAP_CONTENT);
			
			child.addView(tv3,param5);
			
			child0.addView(child);
			
			final LinearLayout child1 = new LinearLayout(DoubleActivity.this);
			child1.setOrientation(0);
			child1.setLayoutParams(new ViewGroup.LayoutParams(dpCount*23/30, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			TextView tv6 = new TextView(DoubleActivity.this);//Create a TextView
			tv6.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			tv6.setTag("TRANSCRIPTION"+j);
			tv6.setText(text1);
			tv6.setTextColor(getResources().getColor(R.color.grey));
			if(densityDpi>1.1)
				tv6.setTextSize(getResources().getDimension(R.dimen.poxel13sp));
			else if(densityDpi<1)
				tv6.setTextSize(getResources().getDimension(R.dimen.poxel24sp));
			else
				tv6.setTextSize(getResources().getDimension(R.dimen.poxel10sp));
					
			LinearLayout.LayoutParams param9 =
				    new LinearLayout.LayoutParams( dpCount*23/30,LinearLayout.LayoutParams.WRAP_CONTENT);
			
			child1.addView(tv6,param9);
			
			child0.addView(child1);
			
			parent.addView(child0);
	
			ImageView iv4 = new ImageView(DoubleActivity.this);
			iv4.setId(j);
			iv4.setImageResource(R.drawable.rightarrow);
			iv4.setTag("CALLDETAIL"+j);
			LinearLayout.LayoutParams  param12 = new LinearLayout.LayoutParams(dpCount/12,LinearLayout.LayoutParams.WRAP_CONTENT);
			param12.rightMargin = dpCount/60;
			param12.leftMargin = dpCount/60;
			parent.addView(iv4,param12);
			
			// hidden view holding all values of this entry, separated by '$'
			TextView tv7 = new TextView(DoubleActivity.this);//Create a TextView
			tv7.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			tv7.setTag("VALUES"+j);
			tv7.setText(callerid+"$"+calldate+"$"+address+"$"+name+"$"+text+"$"+audiofile+"$"+playstatus);
			tv7.setTextColor(getResources().getColor(R.color.white));
			// Sized to one pixel-dp in white so it holds data without being visible.
			LinearLayout.LayoutParams param19 = new LinearLayout.LayoutParams( (int) getResources().getDimension(R.dimen.pixel1dp),(int) getResources().getDimension(R.dimen.pixel1dp));
			parent.addView(tv7,param19);
			rl.addView(parent, 0, param);
					
			// The arrow opens call details. It stops playback first, then reads the VALUES view of
			// the row whose id equals the arrow's id, which is also j.
			iv4.setOnClickListener(new View.OnClickListener() {
		         
	            @Override
	            public void onClick(View arg0) {
	            	ImageView tv = (ImageView) arg0;
	            		try
	                	{
	                		if(mp.isPlaying())
	            			{
	            				mp.stop();
	            			}
	                	}catch(Exception e)
	                	{
	                		e.printStackTrace();
	                	}
	            		TextView currCallerIDView = (TextView) rl.findViewWithTag("VALUES"+tv.getId());
	            		
	            		String[] arrayDetails = currCallerIDView.getText().toString().split("\\$");	            		
	            		// Arguments are passed in the order callerid, name, calldate, address,
	            		// text.
	            		callDetails(arrayDetails[0],arrayDetails[3],arrayDetails[1],arrayDetails[2],arrayDetails[4],"voicemail");
	            }			    
		     });
				// callBack and delete are shared buttons. Each new row sets their listeners again,
				// and the listeners act only on currSelLayout, the selected row.
				callBack.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try
						{
							if(currSelLayout!=null)
							{
								try
								{
									if(mp.isPlaying())
									{
										mp.stop();
									}
								}catch(Exception e)
								{
									e.printStackTrace();
								}
								// The VALUES tag is rebuilt from the row id, so the row id and j
								// must match.
								TextView currCallerIDView = (TextView) currSelLayout.findViewWithTag("VALUES"+currSelLayout.getId());
			            		
			            		String[] arrayDetails = currCallerIDView.getText().toString().split("\\$");
			            		
			            		String callerid = arrayDetails[0];
			            		internetCall(callerid);
								
							}
							
						}catch(Exception e)
						{
							e.printStackTrace();
						}
						
					}
				});
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = -1;
						try
						{
							if(mp.isPlaying())
							{
							mp.stop();
							}
						}catch(Exception e)
						{
							e.printStackTrace();
						}
								
							try
							{
								if(currSelLayout!=null)
								{
									callBack.setImageResource(R.drawable.callback_offline);
									delete.setImageResource(R.drawable.delete_offline);
												dprogress.setProgress(0);
												dprogress.setVisibility(View.GONE);
												TextView currCallerIDView = (TextView) currSelLayout.findViewWithTag("VALUES"+currSelLayout.getId());
												try
												{
												String[] arrayDetails = currCallerIDView.getText().toString().split("\\$");
												// Session fields hold '$'-joined lists, one value
												// per entry. storedj is the number of entries and is
												// used as their count.
												storedcallerid = session.getUserDetails().get(SessionManager.KEY_CALLERID);
												storedcalldate = session.getUserDetails().get(SessionManager.KEY_CALLDATE);
												storedaddress = session.getUserDetails().get(SessionManager.KEY_ADDRESS);
												storedname = session.getUserDetails().get(SessionManager.KEY_NAME);
												storedtext = session.getUserDetails().get(SessionManager.KEY_TEXT);
												
												storedaudiofile = session.getUserDetails().get(SessionManager.KEY_AUDIOFILE);
												storedj = session.getUserDetails1().get(SessionManager.KEY_FINALJ);
												storedplaystatus = session.getUserDetails().get("play");
												
														if(storedcalldate.contains(arrayDetails[1]))
														{
															String madhu = storedcalldate;
															String madhu1;
															int pos1 = 0;
															if(madhu.contains(arrayDetails[1]))
															{
																// find the position of this entry in the '$'-separated list
																for (int i = 1; i <= storedj; i++) 
																		{
																			madhu1 = madhu.substring(pos1,madhu.length());
																			pos1 = (madhu1
																					.indexOf("$")) + 1;
																			madhu = madhu1;
																			if (i == storedj)
																			{
																				madhu1 = madhu;
																			} else {
																				madhu1 = madhu.substring(0,
																						(madhu
																								.indexOf("$")));
																			}
																			
																			if (madhu1
																					.equalsIgnoreCase(arrayDetails[1]))
																			{
																					System.out.println("position"+i);
																					pos = i;
																					break;
																			}
																		}
																
															}
															// The date is removed by replacing "$"+calldate,
															// which assumes a '$' before every stored date. It
															// also removes every other entry with the same date.
															storedcalldate = storedcalldate.replace("$"+arrayDetails[1], "");
														}
												
												
												// Each pair marks the span to cut from the matching
												// list at position pos. If pos stays -1 because the
												// date was not found, the results depend on
												// deletedetails.
												int[] index1 = deletedetails(storedcallerid,pos,storedj);
												int[] index2 = deletedetails(storedaddress,pos,storedj);
												int[] index3 = deletedetails(storedname,pos,storedj);
												int[] index4 = deletedetails(storedtext,pos,storedj);
												int[] index5 = deletedetails(storedplaystatus,pos,storedj);
												int[] index6 = deletedetails(storedaudiofile,pos,storedj);
												
												
												
												storedcallerid = storedcallerid.substring(0, index1[0])+storedcallerid.substring(index1[1]);
												storedaddress = storedaddress.substring(0,index2[0])+storedaddress.substring(index2[1]);
												storedname = storedname.substring(0,index3[0])+storedname.substring(index3[1]);
												storedtext = storedtext.substring(0,index4[0])+storedtext.substring(index4[1]);
												storedplaystatus = storedplaystatus.substring(0,index5[0])+storedplaystatus.substring(index5[1]);
												storedaudiofile = storedaudiofile.substring(0,index6[0])+storedaudiofile.substring(index6[1]);
												
							// The lists are saved back with the count reduced by one.
							session.createVoicemailSession(storedcallerid, storedcalldate,storedaddress, storedname, storedtext, storedaudiofile, storedplaystatus, storedj-1);
												
												}catch(Exception e)
												{
													e.printStackTrace();
												}
										
												// The server removal runs off the UI thread because
												// network calls are not allowed on it. The result is
												// read but not used, and failures are only logged.
												new Thread()
												
												{
														@Override
														public void run() {
														try
														{
																final String[] arrayDetails = currCallerIDView.getText().toString().split("\\$");
														        SoapObject request1=new SoapObject("http://voiceapp.example","removeCallHistory");
														        request1.addProperty("phone", session.getUserDetails().get("phone"));
														        request1.addProperty("callerid", arrayDetails[0]);
														        request1.addProperty("calldate", arrayDetails[1]);
																SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);
																envelope.setOutputSoapObject(request1);
																envelope.dotNet=true;
																HttpTransportSE androidHttpTransport =new HttpTransportSE("http://voiceapp.example/webservices/services/Login?wsdl");
																try {
																	androidHttpTransport.call("http://voiceapp.example/webservices/services/Login",envelope);
																	
																	SoapObject response=(SoapObject)envelope.bodyIn;
																	String getresponse=response.getProperty(0).toString();
																	

																} catch (Exception e1) {
																	e1.printStackTrace();
																}
														        
														}catch(Exception e)
														{
															e.printStackTrace();
														}		
														}
														
												 }.start();		
												// The row is removed and the selection cleared right
												// away, without waiting for the server reply.
												rl.removeView(currSelLayout);
												currSelLayout = null;
											}
								
							}catch(Exception e)
							{
								e.printStackTrace();
							}
						
					}
				});
				// This listener is set on the player that exists now. Players created later in the
				// click handler do not get it.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer arg0) {
						dprogress.setVisibility(View.GONE);
						dprogress.setProgress(0);
					}
				});
			
			// Row click: a different row switches the selection and plays that row's audio, and
			// the same row toggles between stop and play.
			parent.setOnClickListener(new View.OnClickListener() {
		         
	            @Override
	            public void onClick(View arg0) {
	            	    try
	            	    {
		            		callBack.setImageResource(R.drawable.callback);
							callBack.setClickable(true);
							delete.setImageResource(R.drawable.delete);
							delete.setClickable(true);
					        LinearLayout llClicked = (LinearLayout)arg0;
					        int m = llClicked.getId();
					        ImageView playView = (ImageView) llClicked.findViewWithTag("PLAY"+m);
					        TextView callerIDView = (TextView) llClicked.findViewWithTag("CALLERID"+m);
					        TextView dateView = (TextView) llClicked.findViewWithTag("DATE"+m);
					        TextView transcriptionView = (TextView) llClicked.findViewWithTag("TRANSCRIPTION"+m);
					        // The first click sets the selection to the clicked row, so it takes
					        // the same-row branch below.
					        if(currSelLayout==null)
					        	currSelLayout = llClicked;
					        if(currSelLayout != llClicked)
					        {
								ImageView currPlayView = (ImageView) currSelLayout.findViewWithTag("PLAY"+currSelLayout.getId());
								TextView currCallerIDView = (TextView) currSelLayout.findViewWithTag("CALLERID"+currSelLayout.getId());
								TextView currDateView = (TextView) currSelLayout.findViewWithTag("DATE"+currSelLayout.getId());
								TextView cutrrTranscriptionView = (TextView) currSelLayout.findViewWithTag("TRANSCRIPTION"+currSelLayout.getId());
								
								currPlayView.setVisibility(View.INVISIBLE);
								currSelLayout.setBackgroundResource(R.drawable.vm_bg);
								// The deselected row's tag becomes "PLAYED"+id+"cu". In the
								// session play list, "play"+id+"cu" is replaced with
								// "PLAYED"+id+"cu" to mark it heard.
								currSelLayout.setTag("PLAYED"+currSelLayout.getId()+"cu");
							    try
					    	    {
				    	             storedplaystatus = session.getUserDetails().get("play");
				    	             storedplaystatus = storedplaystatus.replace("play"+currSelLayout.getId()+"cu", "PLAYED"+currSelLayout.getId()+"cu");
				    	             session.createPlay(storedplaystatus); 
				    	}catch(Exception e)
							    {
								    e.printStackTrace();
							    }
								currPlayView.setVisibility(View.INVISIBLE);
							  
								currCallerIDView.setTextColor(getResources().getColor(R.color.black));
								currDateView.setTextColor(getResources().getColor(R.color.blue1));
								cutrrTranscriptionView.setTextColor(getResources().getColor(R.color.grey));
								
								playView.setVisibility(View.VISIBLE);
								llClicked.setBackgroundResource(R.drawable.vm_bg_selected);
								
								playView.setImageResource(R.drawable.pause);
							    callerIDView.setTextColor(getResources().getColor(R.color.white));
							    dateView.setTextColor(getResources().getColor(R.color.white));
							    transcriptionView.setTextColor(getResources().getColor(R.color.white));
							    currSelLayout = llClicked;
					    		if(mp.isPlaying())
				            	{
				                	mp.stop();
				            	}
					        if(mp != null)
				            {
				            	dprogress.setVisibility(View.GONE);
				            	
				            	 dprogress.setProgress(0);
				            	 
				            	 try
						            {
				            		 	// A fresh player is made for each selection. The old one
				            		 	// is stopped but not released.
				            		 	mp = new MediaPlayer();
				            		 	dprogress.setProgress(0);
				            		 
					            		TextView currCallerIDView1 = (TextView) currSelLayout.findViewWithTag("VALUES"+currSelLayout.getId());
					            		
					            		String[] arrayDetails = currCallerIDView1.getText().toString().split("\\$");	  
					            		
					            		String url = "http://voiceapp.example/VOICEMAIL/"+arrayDetails[5];
					        			
					        			// A copy in external storage under CallUnblock is played
					        			// when it exists. Otherwise the file is streamed from the
					        			// server.
					        			File file1 = new File(Environment.getExternalStorageDirectory() 
					        	    		+ File.separator 
					        	    		+ "CallUnblock" + File.separator + arrayDetails[5]);
					        			
					        			// play the local copy if present, else stream it
					        			if (file1.exists()) {
					        				
					        				mp.setDataSource(Environment.getExternalStorageDirectory()+"/CallUnblock/"+arrayDetails[5]);
					        			}else
					        			{
					        				
					        				mp.setDataSource(url);
					        				
					        			}

					            		dprogress.setVisibility(View.VISIBLE);
									    // prepare() may block on a streamed file, so it runs on a
									    // worker thread. Progress is polled every second until the
									    // position reaches the duration. Any error ends the loop.
									    Thread networkThread1 = new Thread() {
				                            @Override
				                            public void run()  {
				                                  int currentPosition1 = 0;
				                                try
				                                {
				                                	mp.prepare();
				                                	mp.start();
				                                }
				                                catch(Exception e)
				                                {
				                                	e.printStackTrace();
				                                }
				                                
				                                 int total1 = mp.getDuration();
				                                  
				                                	dprogress.setMax(total1);
				                                	
				                                  while (mp!=null&&currentPosition1!=total1)
				                                  {
					                                  try {
				                                         Thread.sleep(1000);
				                                         currentPosition1 = mp.getCurrentPosition();
					                                  }
					                                  catch (InterruptedException e)
					                                  {
					                                        return;
					                                  }
				                                      catch (Exception e1)
				                                      {
				                                        return;
				                                      }
				                                      
				                                      dprogress.setProgress(currentPosition1);
				                                      
				                                  }
				                            
				                                if(mp.getCurrentPosition()==total1 ||  mp.getCurrentPosition()==0||mp == null)
				                                {
				                                dprogress.setProgress(0);
				                                }
				                           
				                            }
				                            };
				                            networkThread1.start();
					            }
						            catch(Exception e)
						            {
						            	e.printStackTrace();  
						            }
				            	 
				            }
				            
					        }
					        else
					        {
					        	// Same row while playing: stop and reset the progress bar.
					        	if(mp.isPlaying())
			            		{
					        		if(mp != null)
						            { 
			                		mp.stop();
			                		
			                		dprogress.setVisibility(View.GONE);
			                    	dprogress.setProgress(0);
			                    	playView.setImageResource(R.drawable.play);
						            }
			            		}
			        	        else
			        	        {
			        	        	// Same row while idle: mark the row heard, then build and play
			        	        	// it again on a worker thread.
			        	        	callerIDView.setTextColor(getResources().getColor(R.color.white));					
								    dateView.setTextColor(getResources().getColor(R.color.white));
								    transcriptionView.setTextColor(getResources().getColor(R.color.white));
								    llClicked.setBackgroundResource(R.drawable.vm_bg_selected);
									playView.setImageResource(R.drawable.pause);
									playView.setVisibility(View.VISIBLE);
				 					
			        	    	    try
							    	    {
						    	             storedplaystatus = session.getUserDetails().get("play");
						    	             storedplaystatus = storedplaystatus.replace("play"+llClicked.getId()+"cu", "PLAYED"+llClicked.getId()+"cu");
						    	             session.createPlay(storedplaystatus);
						    	}catch(Exception e)
									    {
										    e.printStackTrace();
									    }
			        	    	    if(mp != null)
			        	    	    {
										    try
						            {	
											Thread networkThread = new Thread() {
			                                       @Override
			                                       public void run() {
			                                    	   try
						            						{
			                                    		   dprogress.setProgress(0);
			                                    		   
			                                    	   runOnUiThread(new Runnable()
			                                           {
			                                           @Override
			                                           public void run()
			                                               {
			                                        	   dprogress.setVisibility(View.VISIBLE);
			                                               }
			                                           });
			                                    		   
			                                    			mp = new MediaPlayer();
			                                    	  
			                                    			TextView currCallerIDView1 = (TextView) currSelLayout.findViewWithTag("VALUES"+currSelLayout.getId());
				                                    		
				                                    		String[] arrayDetails = currCallerIDView1.getText().toString().split("\\$");
				                                    		
				                                    		String url = "http://voiceapp.example/VOICEMAIL/"+arrayDetails[5];
				                        	    			
				                        	    			File file1 = new File(Environment.getExternalStorageDirectory() 
				                        	    	    		+ File.separator 
				                        	    	    		+ "CallUnblock" + File.separator + arrayDetails[5]);
				                        	    			
				                        	    			if (file1.exists()) 
				                        	    			{
				                        	    				
				                        	    				mp.setDataSource(Environment.getExternalStorageDirectory()+"/CallUnblock/"+arrayDetails[5]);
				                        	    			}else
				                        	    			{
				                        	    				
				                        	    				mp.setDataSource(url);
				                        	    				
				                        	    			}
				                                    		mp.prepare();
			                                    			mp.start();
			                                    			
			                                    	   }catch(Exception e)
			                                    			{
			                                    				e.printStackTrace();
			                                    			}
			                                    	   
								            	 	int currentPosition1 = 0;
			                                              int total1 = mp.getDuration();
			                                              
			                                            	dprogress.setMax(total1);
			                                              while (mp!=null&&currentPosition1!=total1) {
			                                                  try {
			                                                      Thread.sleep(1000);
			                                                      currentPosition1 = mp.getCurrentPosition();
			                                                  } catch (InterruptedException e) {
			                                                      return;
			                                                  }
			                                                  catch(Exception e)
			                                                  {
			                                                	  return;
			                                                  }
			                                                  
			                                                  dprogress.setProgress(currentPosition1);
			                                              }
			                                             
			                                              if(mp.getCurrentPosition()==total1 ||  mp.getCurrentPosition()==0||mp == null)
			                                              {
			                                              dprogress.setProgress(0);
			                                              }
			                                       }
			                                   };
			                                   networkThread.start();
			                                   // This runs right after the thread starts, so mp may
			                                   // still be the old player here. Calling start() on
			                                   // it may throw before or after the new player is
			                                   // assigned, and the catch only logs that.
			                                   if(mp.getCurrentPosition()==mp.getDuration() ||  mp.getCurrentPosition()==0||mp == null)
			                                   {
			                                	   dprogress.setVisibility(View.GONE);
			                                	   dprogress.setProgress(0);
			                                   }
			                                   dprogress.setVisibility(View.VISIBLE);
			                                   mp.start();
							            }
							            catch(Exception e)
							            {
							            	e.printStackTrace();  
							            }
			        	    	    }
			        	        }
					        }
					    
	            }catch(Exception e)
	            {
	            	e.printStackTrace();
	            }
	            }
			    
 });
			
			}catch(Exception e)
    		{
    			e.printStackTrace();
    			
    		}
    	
    }	
}
