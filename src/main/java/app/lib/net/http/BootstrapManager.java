package app.lib.net.http;

import android.content.Context;

/**
 * The app's network client, set up once at start with the application context.
 */
public class BootstrapManager {
    private static final BootstrapManager instance = new BootstrapManager();

    public Context context;

    public static BootstrapManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
