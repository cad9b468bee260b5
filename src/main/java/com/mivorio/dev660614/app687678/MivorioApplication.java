package com.mivorio.dev660614.app687678;

import android.app.Application;

/**
 * The app's Application, named in the manifest; code with no context of its own reaches the app
 * through getInstance().
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
