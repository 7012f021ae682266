package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.quavovik.zhukeyunfuPaichusuo.bean.BaseInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the logged-in user's BaseInfo across restarts: Java serialization, Base64 text, stored in
 * its own preferences file.
 */
public class SaveBaseInfoUtils {

    private static final String FILE_NAME = "base_info";
    private static final String KEY = "baseinfo";

    /** Base64 text of the Java serialization of obj */
    public static String serialize(Object obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        try {
            out.writeObject(obj);
        } finally {
            out.close();
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /** the object back from Base64 text made by serialize */
    public static Object deSerialization(String str) throws IOException, ClassNotFoundException {
        byte[] data = Base64.decode(str, Base64.NO_WRAP);
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /** stores the text made by serialize */
    public static void saveObject(String strObject, Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(KEY, strObject).commit();
    }

    /** the stored object, or null when none is stored or it cannot be read */
    public static Object readObject(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String str = sp.getString(KEY, null);
        if (str == null || str.length() == 0) {
            return null;
        }
        try {
            return deSerialization(str);
        } catch (Exception e) {
            return null;
        }
    }

    /** the stored BaseInfo, or null */
    public static BaseInfo readBaseInfo(Context context) {
        Object obj = readObject(context);
        return obj instanceof BaseInfo ? (BaseInfo) obj : null;
    }

    /** removes the stored object; true when done */
    public static boolean deletedata(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.edit().remove(KEY).commit();
    }
}
