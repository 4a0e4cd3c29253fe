package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for Cordova's ConfigXmlParser: reads the app's res/xml/config.xml, its preferences
 * and its &lt;feature&gt; plugin entries (class from "android-package", "onload" true or not).
 */
public class ConfigXmlParser {
    private final CordovaPreferences prefs = new CordovaPreferences();
    private final ArrayList<PluginEntry> pluginEntries = new ArrayList<>();

    public CordovaPreferences getPreferences() {
        return prefs;
    }

    public ArrayList<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }

    public void parse(Context context) {
        // With no config resource the id is 0 and getXml throws, unlike Cordova, which logs an
        // error and returns.
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        XmlResourceParser xml = context.getResources().getXml(id);
        String service = null;
        String pluginClass = null;
        boolean onload = false;
        try {
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                String name = xml.getName();
                if (event == XmlPullParser.START_TAG && "preference".equals(name)) {
                    prefs.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                } else if (event == XmlPullParser.START_TAG && "feature".equals(name)) {
                    service = xml.getAttributeValue(null, "name");
                    pluginClass = null;
                    onload = false;
                } else if (event == XmlPullParser.START_TAG && "param".equals(name)) {
                    String paramName = xml.getAttributeValue(null, "name");
                    if ("android-package".equals(paramName)) {
                        pluginClass = xml.getAttributeValue(null, "value");
                    } else if ("onload".equals(paramName)) {
                        onload = "true".equals(xml.getAttributeValue(null, "value"));
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(name)) {
                    pluginEntries.add(new PluginEntry(service, pluginClass, onload));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A read error throws here, unlike Cordova, whose parser prints the stack trace and
            // goes on.
            throw new IllegalStateException("res/xml/config.xml can't be read", e);
        } finally {
            xml.close();
        }
    }
}
