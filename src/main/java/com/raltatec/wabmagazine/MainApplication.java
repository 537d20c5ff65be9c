/*
 * Builds the app's single object graph when the process starts and exposes it through static
 * accessors, along with the application instance and its context. The current-activity field is
 * reset to null here and is otherwise changed only through setCurrentActivity, by callers outside
 * this class.
 */
package com.raltatec.wabmagazine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.raltatec.wabmagazine.utils.Version;

import dagger.ObjectGraph;

/**
 * Builds the object graph when the app starts and keeps track of the activity in front.
 */
public class MainApplication extends Application {

    public static final Version VIEWER_VERSION = new Version(1, 0);

    private static MainApplication _application;
    private static Activity _currentActivity;

    private ObjectGraph _applicationGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static getters depend on this assignment; getAppContext() throws a
        // NullPointerException if called before onCreate has run.
        _application = this;
        _currentActivity = null;
        // Built once per process, so every inject(this) call shares the same graph and its
        // singletons.
        _applicationGraph = ObjectGraph.create(new ApplicationModule());
    }

    public static MainApplication getApplication() {
        return _application;
    }

    public static Context getAppContext() {
        return _application.getApplicationContext();
    }

    public static Activity getCurrentActivity() {
        return _currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        _currentActivity = activity;
    }

    public ObjectGraph getApplicationGraph() {
        return _applicationGraph;
    }
}
