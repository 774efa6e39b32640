/*
 * Receives C2DM broadcasts and hands them to C2DMManager. REGISTRATION results update the saved
 * key and then trigger onRegistrationComplete or onRegistrationError, and RECEIVE messages go to
 * handleIncomingMessage. Any other action is ignored.
 */
package com.belravel.nhl.mobile.features.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.belravel.common.android.util.DLog;

/**
 * Handles all incoming messages for the app
 */
public class C2DMReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{ 
		if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
			handleRegistration(context, intent);
		}
		else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) 
		{
			handleMessage(context, intent);
		}
	} 
	
    private void handleRegistration(Context context, Intent intent) {
        String registrationId = intent.getStringExtra("registration_id");  
        
        // The error extra is checked first, then unregistered, then registration_id, so an error
        // wins over everything else. The specific error codes are only logged, and all of them
        // lead to the same onRegistrationError call.
        if (intent.getStringExtra("error") != null) {
        	//---registration failed--- 
            Bundle extras = intent.getExtras();
            for (String k : extras.keySet())
                DLog.v("Key found: "+k+" value: "+extras.getSerializable(k)+" class: "+extras.getSerializable(k).getClass());

            
        	DLog.v("registration failed");
            // Get the error code
            String error = intent.getStringExtra("error");
            if ("SERVICE_NOT_AVAILABLE".equals(error)) {
            	DLog.v("SERVICE_NOT_AVAILABLE");
            }
            else if ("ACCOUNT_MISSING".equals(error)) {
            	DLog.v("ACCOUNT_MISSING");
            }
            else if ("AUTHENTICATION_FAILED".equals(error)) {
            	DLog.v("AUTHENTICATION_FAILED");
            }
            else if ("TOO_MANY_REGISTRATIONS".equals(error)) {
            	DLog.v("TOO_MANY_REGISTRATIONS");
           }
            else if ("INVALID_SENDER".equals(error)) {
            	DLog.v("INVALID_SENDER");
            }
            else if ("PHONE_REGISTRATION_ERROR".equals(error)) {
            	DLog.v("PHONE_REGISTRATION_ERROR");
            }
            C2DMManager.onRegistrationError();
        }
        else if (intent.getStringExtra("unregistered") != null) {
        
            Bundle extras = intent.getExtras();
            for (String k : extras.keySet())
                DLog.v("Key found: "+k+" value: "+extras.getSerializable(k)+" class: "+extras.getSerializable(k).getClass());

            DLog.v("unregistered");
        	
        	// Clear the saved REGISTRATION_KEY
        	C2DMManager.REGISTRATION_KEY = null;
            // These literals must match PREFERENCES_FILE_NAME and PREF_REGISTRATION_KEY in
            // C2DMManager. The key is removed before onRegistrationComplete runs because that
            // method reloads it from this file.
            SharedPreferences.Editor edit = context.getSharedPreferences("C2DM Preferences File Name", Context.MODE_PRIVATE).edit();
            edit.remove("Pref Registration Key");
            edit.commit();
            
            C2DMManager.onRegistrationComplete(false);

        }
        else if (registrationId != null) {
        	//---registration succesful---
        	DLog.v("Registration succesful!: "+registrationId);

            // Update saved REGISTRATION_KEY
        	C2DMManager.REGISTRATION_KEY = registrationId;
            // The new id is committed first, so onRegistrationComplete reads it back from
            // preferences instead of an older value before sending it to the server.
            SharedPreferences.Editor edit = context.getSharedPreferences("C2DM Preferences File Name", Context.MODE_PRIVATE).edit();
            edit.putString("Pref Registration Key", registrationId);
            edit.commit();
            
            // Registration done, send to server
            // And trigger the success completion
            C2DMManager.onRegistrationComplete(true);

        }
    }
    
    private void handleMessage(Context context, Intent intent) {
    	//Pass it to C2DMManager
    	C2DMManager.handleIncomingMessage(context, intent);
    }
}
