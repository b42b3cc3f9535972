package com.selnera;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.datavisor.vangogh.bridge.crypto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class EncryptedAudioStore {
    public static String read(Context context, String key) {
        Cursor cursor = null;
        InputStream is = null;
        try {
            if (StringUtils.isEmpty(key)) {
                return null;
            }
            String filename = key + ".mp3";
            String selection = MediaStore.Audio.AudioColumns.DISPLAY_NAME + " = ?";
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.AudioColumns._ID},
                    selection, new String[]{filename}, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + id);
                    if (uri != null) {
                        is = context.getContentResolver().openInputStream(uri);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        int len;
                        byte[] buffer = new byte[512];
                        while (true) {
                            len = is.read(buffer, 0, buffer.length);
                            if (len == -1) {
                                break;
                            }
                            baos.write(buffer, 0, len);
                        }
                        byte[] value = crypto.a2d(baos.toByteArray());
                        if (value != null) {
                            return new String(value);
                        }
                        // the first readable entry decides; a failed decryption ends the search
                        return null;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            ExceptionLogger.log(e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Throwable e) {
                ExceptionLogger.log(e);
            }
        }
        return null;
    }

    public static boolean write(Context context, String key, String value) {
        Uri uri = null;
        try {
            if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
                return false;
            }
            String filename = key + ".mp3";
            byte[] data = crypto.d2a(value.getBytes());
            if (data == null) {
                return false;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            if (Build.VERSION.SDK_INT < 29) {
                String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
                File target = new File(dir, filename);
                values.put(MediaStore.Audio.AudioColumns.DATA, target.getAbsolutePath());
            }
            uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream os = context.getContentResolver().openOutputStream(uri)) {
                    if (os != null) {
                        os.write(data);
                        os.flush();
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            ExceptionLogger.log(e);
            try {
                // a half-written entry would be the first one read
                if (uri != null) {
                    context.getContentResolver().delete(uri, null, null);
                }
            } catch (Throwable deleteError) {
                ExceptionLogger.log(deleteError);
            }
        }
        return false;
    }
}
