/* Stand-in for LitePal (not served): an Application that initializes LitePal with itself. */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
    }

    public static Context getContext() {
        return LitePal.getContext();
    }
}
