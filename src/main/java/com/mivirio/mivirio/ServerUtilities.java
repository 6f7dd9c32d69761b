package com.mivirio.mivirio;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Registers this device's push id with the back end's Gcmid service for the logged-in phone.
 */
public final class ServerUtilities {

	/**
	 * Static helpers only; never instantiated.
	 */
	private ServerUtilities() {
	}

	/** Stores regId with gcmStore; on success the device is marked as registered on the server. */
	static boolean register(final Context context, final String regId) {
		try {
			SoapObject request = new SoapObject("http://callservice.example", "gcmStore");
			request.addProperty("phone", new SessionManager(context).getUserDetails().get("phone"));
			request.addProperty("regid", regId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			HttpTransportSE androidHttpTransport = new HttpTransportSE("https://callservice.example/webservices/services/Gcmid?wsdl");
			androidHttpTransport.call("http://callservice.example/webservices/services/Gcmid", envelope);
			String result = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
			// Only "true", in any case, marks the device registered; any other answer is logged
			// and gives false.
			if (result.equalsIgnoreCase("true")) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			}
			Log.w("ServerUtilities", "gcmStore answered " + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
