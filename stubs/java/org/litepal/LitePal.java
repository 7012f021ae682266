/* Stand-in for LitePal (not served): keeps the application Context and reads assets/litepal.xml (dbname, version, mapping classes). */
package org.litepal;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LitePal {

    private static volatile Context sContext;
    private static String sDbName;
    private static int sVersion;
    private static List<String> sClassNames;

    /** Sets the Context; a new one (a new application) starts over with a fresh database connection. */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != sContext) {
            sContext = app;
            clearConfig();
            org.litepal.tablemanager.Connector.reset();
        }
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        return sContext;
    }

    /** Database file name, ".db" appended. */
    public static synchronized String getDbName() {
        readConfig();
        return sDbName.endsWith(".db") ? sDbName : sDbName + ".db";
    }

    private static synchronized void clearConfig() {
        sClassNames = null;
    }

    public static synchronized int getVersion() {
        readConfig();
        return sVersion;
    }

    public static synchronized List<String> getClassNames() {
        readConfig();
        return sClassNames;
    }

    private static void readConfig() {
        if (sClassNames != null) {
            return;
        }
        String dbName = "litepal";
        int version = 1;
        List<String> classes = new ArrayList<String>();
        InputStream in = null;
        // Where litepal.xml is missing or unreadable this stub keeps the defaults, whereas LitePal
        // itself throws when the file cannot be found.
        try {
            in = getContext().getAssets().open("litepal.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("dbname".equals(tag)) {
                        dbName = parser.getAttributeValue(null, "value").trim();
                    } else if ("version".equals(tag)) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                    } else if ("mapping".equals(tag)) {
                        classes.add(parser.getAttributeValue(null, "class").trim());
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // no or unreadable litepal.xml: default name, tables are still created on first use
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        sDbName = dbName;
        sVersion = version;
        sClassNames = classes;
    }
}
