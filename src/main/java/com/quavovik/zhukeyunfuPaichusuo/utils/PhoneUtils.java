package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

/**
 * Contact look-ups.
 */
public class PhoneUtils {

    /** the contact name saved for the number, or the number itself when none is found */
    public static String getDisplayNameByNumber(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return number == null ? "" : number;
        }
        Cursor cursor = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        } catch (RuntimeException e) {
            // no permission to read contacts, or no contacts provider
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return number;
    }
}
