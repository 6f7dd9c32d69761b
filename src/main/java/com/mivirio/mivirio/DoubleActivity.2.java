package com.mivirio.mivirio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class DoubleActivity extends Activity implements TextWatcher, SensorEventListener, ServiceConnection {

    boolean mIsBound;
    String phone;
    String pin;
    public editchat xxx1;

    private Messenger mServiceMessenger;

    private final Messenger mMessenger;

    private ServiceConnection mConnection;

    public static String CFG_NAME = "config.txt";
    public static String CFG_FNAME;

    private void doBindService() {
        // Establish a connection with the service.
        bindService(new Intent(DoubleActivity.this,
                primoService.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;

    }

    private void doUnbindService() {
        if (mIsBound) {
            // If we have received the service, and hence registered with
            // it, then now is the time to unregister.
            if (mServiceMessenger != null) {
                try {
                    // 2: unregister-client request to the service
                    Message msg = Message.obtain(null, 2);
                    msg.replyTo = mMessenger;
                    mServiceMessenger.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service has crashed.
                }
            }

            // Detach our existing connection.
            unbindService(mConnection);
            mIsBound = false;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // filter your list from your input
        String text = xxx1.getText().toString().toLowerCase();
        adapter.filter(text);
    }


    public void setupConfig() {
        try {
            CFG_FNAME = getFileStreamPath(CFG_NAME).toString();


            try {
                Thread secondThread = new Thread() {

                    @Override
                    public void run() {

                        try {
                            URL myip = new URL("http://ipservice.example/findIp/FindIp");
                            BufferedReader in = new BufferedReader(new InputStreamReader(myip.openStream()));
                            ip1 = in.readLine(); //you get the IP as a String
                            System.out.println("IP : " + ip1);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String newLine = "\n";
                                    String ip = "";
                                    InputStream inputReader = getResources().openRawResource(R.raw.config);
                                    BufferedReader br = new BufferedReader(new InputStreamReader(inputReader));

                                    try {
                                        FileOutputStream fOut = openFileOutput(CFG_NAME, MODE_PRIVATE);


                                        // Copy the bundled settings file, replacing the address,
                                        // user name, password and id values where they differ.
                                        String line;

                                        while ((line = br.readLine()) != null) {
                                            if (line.contains("--ip-addr=")) {
                                                String oldip = line.substring(10);

                                                if (!ip.equalsIgnoreCase(oldip) && ip1 != null) {
                                                    System.out.println("IP : " + line);
                                                    String newip = ip1;
                                                    line = line.replace(oldip, newip);
                                                    System.out.println("newIP : " + newip + line);

                                                }

                                            } else if (line.contains("--username=")) {
                                                String oldusername = line.substring(11);

                                                if (!oldusername.equalsIgnoreCase(phone)) {
                                                    String newusername = phone;
                                                    line = line.replace(oldusername, newusername);
                                                }

                                            } else if (line.contains("--password=")) {
                                                String oldpassword = line.substring(11);

                                                if (!oldpassword.equalsIgnoreCase(pin)) {
                                                    String newpassword = pin;
                                                    line = line.replace(oldpassword, newpassword);
                                                }
                                            } else if (line.contains("--id=")) {
                                                String oldid = line.substring(5);

                                                String newid = "sip:" + phone + "@voip.example";
                                                if (!oldid.equalsIgnoreCase(newid)) {
                                                    line = line.replace(oldid, newid);
                                                }

                                            }
                                            //write the line followed by a new line
                                            fOut.write(line.getBytes());
                                            fOut.write(newLine.getBytes());

                                        }



                                        br.close();
                                        inputReader.close();

                                        fOut.close();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } catch (IOException e) {
                        }


                    }
                };
                secondThread.start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }




    public String ip1;

    final String URL;
    Cursor photo;

    /**
     * The list adapter that associates the image and the name value
     * with each row in the list view.
     */
    private PicListAdapter adapter;

    private Bitmap queryContactBitmap(String contactId) {
        Bitmap photo_bitmap = null;
        try {
            photo = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, ContactsContract.Data._ID + "=?",
                    new String[]{contactId}, null);

            if (photo.moveToFirst()) {

                byte[] photoBlob = photo
                        .getBlob(photo.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
                photo_bitmap = BitmapFactory.decodeByteArray(photoBlob, 0, photoBlob.length);


            } else {
                photo_bitmap = null;

            }


            photo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return photo_bitmap;


    }

}
