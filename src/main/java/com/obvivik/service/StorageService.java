package com.obvivik.service;

import app.model.ScanStats;

/** Holds the storage counters that the scans fill; the background service job completes it. */
public class StorageService {
    public static ScanStats t = new ScanStats();
}
