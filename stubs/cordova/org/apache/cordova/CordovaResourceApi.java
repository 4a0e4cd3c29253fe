package org.apache.cordova;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for Cordova's CordovaResourceApi: opens a file:///android_asset/ URL from the app's
 * assets and an http(s) URL from the network, with the content's MIME type.
 */
public class CordovaResourceApi {
    private static final String ASSET_PREFIX = "/android_asset/";
    private final AssetManager assetManager;

    public CordovaResourceApi(Context context) {
        assetManager = context.getAssets();
    }

    public OpenForReadResult openForRead(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath().startsWith(ASSET_PREFIX)) {
            String path = uri.getPath().substring(ASSET_PREFIX.length());
            return new OpenForReadResult(URLConnection.guessContentTypeFromName(path), assetManager.open(path));
        }
        // Any URI not under android_asset goes through java.net.URL, so content: URIs fail here,
        // unlike Cordova, which opens them through the content resolver.
        URLConnection connection = new URL(uri.toString()).openConnection();
        InputStream inputStream = connection.getInputStream();
        String mimeType = connection.getContentType();
        return new OpenForReadResult(mimeType == null ? null : mimeType.split(";")[0].trim(), inputStream);
    }

    public static final class OpenForReadResult {
        public final String mimeType;
        public final InputStream inputStream;

        OpenForReadResult(String mimeType, InputStream inputStream) {
            this.mimeType = mimeType;
            this.inputStream = inputStream;
        }
    }
}
