/*
 * Reacts to a Firebase instance-ID token refresh by reading the current token and logging that a
 * new one arrived.
 */
package com.mireto.tailikvivah;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService
{
    private static final String TAG = "MyFirebaseInsIDService";

    @Override
    public void onTokenRefresh()
    {
        FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "New Token received");
    }
}
