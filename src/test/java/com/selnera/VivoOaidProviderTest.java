/*
 * Checks the provider in two parts. isSupported follows the system property
 * persist.sys.identifierid.supported. getOaid queries the id content provider and passes the
 * "value" column of its row to the callback, or "empty" when the provider returns no row.
 * IdProvider plays that content provider, with an id the test sets.
 */
package com.selnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class VivoOaidProviderTest {
    /** The device's id provider: one row with column "value" when it holds an id. */
    public static class IdProvider extends ContentProvider {
        /**
         * A null id gives a cursor with no rows.
         */
        String id;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            if (id != null) {
                cursor.addRow(new Object[]{id});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void supportFollowsThePropertyAndTheIdComesFromTheProvider() {
        VivoOaidProvider vivo = new VivoOaidProvider(RuntimeEnvironment.getApplication());
        assertFalse(vivo.isSupported());
        // The provider counts as supported only with the property set to 1.
        ShadowSystemProperties.override("persist.sys.identifierid.supported", "1");
        assertTrue(vivo.isSupported());

        // It is registered under the authority the provider queries.
        IdProvider provider = Robolectric.setupContentProvider(IdProvider.class, "com.vivo.vms.IdProvider");
        List<String> got = new ArrayList<>();
        provider.id = "vivo-" + System.nanoTime();
        // The assertion below runs without idling any looper, so both answers must already be in
        // got by then.
        vivo.getOaid(got::add);
        // The id is saved before it is cleared, to compare with the first answer.
        String held = provider.id;
        provider.id = null;
        vivo.getOaid(got::add);
        assertEquals(Arrays.asList(held, "empty"), got);
    }
}
