/*
 * Application used by tests that need a fresh start-up. Before ClearApp.onCreate runs, it assigns
 * true to both AppInitializer.initialized and AppInitializer.sdkInitialized, so every test using
 * it starts with these two flags in a known state.
 */
package com.obvivik;

import app.ui.AppInitializer;

/**
 * ClearApp as started in a new process. Robolectric keeps static fields between tests, so the
 * once-per-process flags of AppInitializer are set back to their start values first.
 */
public class NewProcessApp extends ClearApp {
    @Override
    public void onCreate() {
        AppInitializer.initialized = AppInitializer.sdkInitialized = true;
        super.onCreate();
    }
}
