/*
 * Tests EncryptedAudioStore over a fake MediaStore. The store writes a named entry through insert
 * and openFile, finds it again by display name through query, and keeps the value encrypted in the
 * entry's file. MediaProvider answers the "media" authority and keeps each row's file in the cache
 * directory.
 */
package com.selnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptedAudioStoreTest {
    /** MediaStore's audio table: rows by display name, each with its file. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Display names in row order. A row's id is its index + 1, so the first insert returns id
         * 1.
         */
        private final List<String> names = new ArrayList<>();
        /**
         * The last descriptor openFile gave out, kept so that a test can see whether it was
         * closed.
         */
        ParcelFileDescriptor opened;

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            names.add(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            return ContentUris.withAppendedId(uri, names.size());
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            // Selection and projection are ignored. Only the first selection argument is matched
            // against the names, and every matching row is returned.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            for (int i = 0; i < names.size(); i++) {
                if (names.get(i).equals(args[0])) {
                    cursor.addRow(new Object[]{i + 1});
                }
            }
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns a mode such as "r" or "w" into open flags. If the file cannot be
            // opened, open throws FileNotFoundException.
            return opened = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }
        /**
         * Each row's file is named after the id at the end of the URI, so a URI ending in /1 maps
         * to audio-1 in the cache directory.
         */
        File file(Uri uri) { return new File(getContext().getCacheDir(), "audio-" + uri.getLastPathSegment()); }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aStoredValueIsKeptEncryptedAndReadsBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Before any write, read finds no entry and returns null.
        assertNull(EncryptedAudioStore.read(context, "device_id"));

        String value = "id-" + System.nanoTime();
        assertTrue(EncryptedAudioStore.write(context, "device_id", value));
        // The first insert got id 1, so this is the entry's URI. Its raw bytes must not contain
        // the plain value, yet read gives it back.
        Uri stored = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1);
        assertFalse(new String(Files.readAllBytes(media.file(stored).toPath())).contains(value));
        assertEquals(value, EncryptedAudioStore.read(context, "device_id"));
    }

    @Test
    public void aReadClosesTheEntryItOpened() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        assertTrue(EncryptedAudioStore.write(context, "device_id", "id"));
        assertEquals("id", EncryptedAudioStore.read(context, "device_id"));
        // An invalid descriptor shows that read closed the file it opened.
        assertFalse(media.opened.getFileDescriptor().valid());
    }
}
