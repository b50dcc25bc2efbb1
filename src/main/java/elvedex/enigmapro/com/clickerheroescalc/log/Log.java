/*
 * Sends every app message to android.util.Log under one fixed tag, at debug level when type is "d"
 * and at verbose level otherwise. The w and write overloads format the message first and can
 * prefix it with the caller's class, method and line, which getLocation finds by walking the
 * current thread's stack past this class's own frames.
 */
package elvedex.enigmapro.com.clickerheroescalc.log;

import android.text.TextUtils;

public class Log {

    public static final String _V = "v";
    public static final String _D = "d";

    /**
     * Mutable and shared by all callers; any value other than _D, including null, selects verbose
     * output.
     */
    public static String type = _V;

    private static final String TAG = "HeroSoulsCalc";

    public static void tag(String tag, String fmt, Object... args) {

        String message = String.format(fmt, args);
        if (_D.equals(type)) {
            android.util.Log.d(tag, message);
        } else {
            android.util.Log.v(tag, message);
        }
    }

    public static void w(String fmt, Object... args) {

        write(fmt, args);
    }

    public static void w(boolean printLocation, String fmt, Object... args) {

        write(printLocation, fmt, args);
    }

    public static void write(String fmt, Object... args) {

        write(false, fmt, args);
    }

    public static void write(boolean printLocation, String fmt, Object... args) {

        // The already formatted text goes in as an argument to "%s%s", so a percent sign inside it
        // is not read as a format specifier a second time.
        tag(TAG, "%s%s", printLocation ? getLocation() : "", String.format(fmt, args));
    }

    private static String getLocation() {
        final String className = Log.class.getName();
        final StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        boolean found = false;
        // Frames before the first Log frame belong to the stack walk itself, so the first non-Log
        // frame after them is the caller; startsWith also treats nested classes of Log as Log.
        for (int i = 0; i < traces.length; i++) {
            StackTraceElement trace = traces[i];
            try {
                if (found) {
                    if (!trace.getClassName().startsWith(className)) {
                        Class<?> clazz = Class.forName(trace.getClassName());
                        return "[" + getClassName(clazz) + ":" + trace.getMethodName() + ":" + trace.getLineNumber() + "]: ";
                    }
                } else if (trace.getClassName().startsWith(className)) {
                    found = true;
                }
            } catch (ClassNotFoundException e) {
                // skip frames whose class cannot be loaded
            }
        }
        return "[]: ";
    }

    private static String getClassName(Class<?> clazz) {
        if (clazz != null) {
            if (!TextUtils.isEmpty(clazz.getSimpleName())) {
                return clazz.getSimpleName();
            }

            // Anonymous classes have an empty simple name, so the name of the nearest enclosing
            // class is used instead.
            return getClassName(clazz.getEnclosingClass());
        }

        return "";
    }
}
