/*
 * Static logging helpers that use the category's enum name as the Android log tag. The message is
 * formatted only when arguments are given. The toast helper also shows the message on the UI
 * thread through the application context, so MainApplication must already have been created.
 */
package com.raltatec.wabmagazine.debug.log;

import android.util.Log;
import android.widget.Toast;

import com.raltatec.wabmagazine.MainApplication;
import com.raltatec.wabmagazine.utils.concurrent.ThreadUtils;

import java.util.Locale;

/**
 * The app's log over android.util.Log, tagged by category. Messages are String.format patterns
 * when arguments follow them.
 */
public final class DpsLog {

    private DpsLog() {
    }

    public static void v(DpsLogCategory category, String format, Object... args) {
        Log.v(category.name(), format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.w(category.name(), format(format, args), throwable);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(category.name(), format(format, args));
    }

    public static void e(DpsLogCategory category, Throwable throwable) {
        // A throwable with no message logs the text "null" rather than passing null as the
        // message.
        Log.e(category.name(), String.valueOf(throwable.getMessage()), throwable);
    }

    public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.e(category.name(), format(format, args), throwable);
    }

    /**
     * Logs the message and shows it in a toast on the app context.
     */
    public static void toast(DpsLogCategory category, String format, Object... args) {
        final String message = format(format, args);
        Log.i(category.name(), message);
        // A new ThreadUtils is created for each call, because this class is static and receives no
        // injected fields.
        new ThreadUtils().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private static String format(String format, Object... args) {
        // Without arguments the text is logged as it is, so a plain message containing "%" is not
        // parsed as a pattern. With arguments, Locale.US keeps number formats the same on every
        // device; for example, "%.1f" of 2.5 gives "2.5", not "2,5".
        return args.length == 0 ? format : String.format(Locale.US, format, args);
    }
}
