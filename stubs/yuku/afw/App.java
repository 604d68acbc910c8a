// Stand-in for the yuku afw library's App (not served by any registry): an Application that keeps the application context in a static field.
package yuku.afw;

import android.app.Application;
import android.content.Context;

public class App extends Application {
    /** The application context, set in onCreate; null before the application is created. */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
