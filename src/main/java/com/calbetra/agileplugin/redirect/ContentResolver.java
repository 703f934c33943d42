package com.calbetra.agileplugin.redirect;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;

public class ContentResolver {

    /**
     * Key under which Redirect's plugin info map holds this plugin's name, passed as the first
     * argument to the conversion method.
     */
    public static final String INTENT_KEY_PLUGIN_NAME = "agile_plugin_name";
    /**
     * Cached reflective handle; null means the lookup has not succeeded yet, so convertUri retries
     * it on the next call.
     */
    public static Method mUriConvertMethod = null;
    /**
     * Singleton returned by the manager's static instance() method, used as the receiver when
     * invoking mUriConvertMethod.
     */
    public static Object mPluginManger = null;

    /*
     * Convert a plugin provider uri to its dynamic uri
     * */
    public static Uri convertUri(Uri uri) {
        // The lookup repeats until it succeeds; the fields are not synchronized, so concurrent
        // first calls may each perform it.
        if (mUriConvertMethod == null) {
            java.lang.Class pluginManagerClass = null;
            try {
                // Tries the name with a trailing underscore first, falling back to the plain name
                // below if that class cannot be loaded.
                pluginManagerClass = Redirect.getApplication().getClassLoader()
                        .loadClass("com.calbetra.agileplugin.AgilePluginManager_");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pluginManagerClass == null) {
                try {
                    pluginManagerClass = Redirect.getApplication().getClassLoader()
                            .loadClass("com.calbetra.agileplugin.AgilePluginManager");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If neither class loaded, getMethod is called on null and throws; the catch here
            // leaves mUriConvertMethod null.
            try {
                Method getInstance = pluginManagerClass.getMethod("instance");
                mPluginManger = getInstance.invoke(null);
                mUriConvertMethod = pluginManagerClass.getMethod("pluginProviderUriToDynamicUri", String.class, Uri.class);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("AgileContentResolver", "get convertUri method error!");
            }
        }
        Uri newUri = uri;
        try {
            // A null result or any exception, including an unresolved method or missing plugin
            // info, keeps the original uri.
            newUri = (Uri) mUriConvertMethod.invoke(mPluginManger, Redirect.getPluginInfo(INTENT_KEY_PLUGIN_NAME), uri);
            if (newUri == null) {
                newUri = uri;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AgileContentResolver", "convertUri error!");
            newUri = uri;
        }
        return newUri;
    }


    /**
     * Every wrapper below follows the same pattern: convert the uri, then delegate to the given
     * resolver with the other arguments unchanged.
     */
    static public Cursor query(android.content.ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        uri = convertUri(uri);
        return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    static public String getType(android.content.ContentResolver contentResolver, Uri uri) {
        uri = convertUri(uri);
        return contentResolver.getType(uri);
    }

    static public Uri insert(android.content.ContentResolver contentResolver, Uri uri, ContentValues values) {
        uri = convertUri(uri);
        return contentResolver.insert(uri, values);
    }

    static public int delete(android.content.ContentResolver contentResolver, Uri uri, String selection, String[] selectionArgs) {
        uri = convertUri(uri);
        return contentResolver.delete(uri, selection, selectionArgs);
    }

    static public int update(android.content.ContentResolver contentResolver, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        uri = convertUri(uri);
        return contentResolver.update(uri, values, selection, selectionArgs);
    }

    static public String[] getStreamTypes(android.content.ContentResolver contentResolver, Uri url, String mimeTypeFilter) {
        url = convertUri(url);
        return contentResolver.getStreamTypes(url, mimeTypeFilter);
    }

    static public void notifyChange(android.content.ContentResolver contentResolver, Uri uri, ContentObserver observer) {
        uri = convertUri(uri);
        contentResolver.notifyChange(uri, observer);
    }

    static public void notifyChange(android.content.ContentResolver contentResolver, Uri uri, ContentObserver observer, boolean syncToNetwork) {
        uri = convertUri(uri);
        contentResolver.notifyChange(uri, observer, syncToNetwork);
    }

    static public void startSync(android.content.ContentResolver contentResolver, Uri uri, Bundle extras) {
        uri = convertUri(uri);
        contentResolver.startSync(uri, extras);
    }

    static public void cancelSync(android.content.ContentResolver contentResolver, Uri uri) {
        uri = convertUri(uri);
        contentResolver.cancelSync(uri);
    }
}
