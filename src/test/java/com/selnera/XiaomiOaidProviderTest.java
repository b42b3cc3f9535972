/*
 * Checks that without its id provider the provider reports no support, and that getOaid still
 * answers once, with "empty".
 */
package com.selnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XiaomiOaidProviderTest {
    @Test
    public void withoutTheXiaomiIdProviderTheIdIsEmpty() {
        XiaomiOaidProvider xiaomi = new XiaomiOaidProvider(RuntimeEnvironment.getApplication());
        assertFalse(xiaomi.isSupported());
        List<String> got = new ArrayList<>();
        xiaomi.getOaid(got::add);
        assertEquals(Collections.singletonList("empty"), got);
    }
}
