/*
 * Each start queues a StorageScanTask on the shared pool and returns at once. The static stats
 * object lives as long as the process, not the service.
 */
package com.obvivik.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.cleaner.StorageScanTask;
import app.model.ScanStats;
import app.task.CancellableTask;

/**
 * Holds the storage statistics in stats; a start runs StorageScanTask, which fills them.
 */
public class StorageService extends Service {
    public static ScanStats stats = new ScanStats();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CancellableTask.executeOnPool(new StorageScanTask(this));
        // Not sticky, so a killed service is not restarted; ServiceP1 starts it again once stats
        // have expired.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
