/*
 * Starts ServiceP1 as a foreground service on every broadcast delivered here, whatever the
 * intent's action.
 */
package com.obvivik.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.obvivik.bg.ServiceP1;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AutoStartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context ctx, Intent intent) {
        try {
            ContextCompat.startForegroundService(ctx, new Intent(ctx, ServiceP1.class));
        } catch (Exception e) {
            // A failed start is recorded in Crashlytics and swallowed, so it does not propagate
            // out of onReceive.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
