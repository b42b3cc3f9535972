/*
 * Checks the provider against a package's id service. isSupported only asks whether that package
 * is installed. getOaid binds to the package's service, gets the connection through the main
 * looper and passes the service's id to the callback, or "empty" when the service reports no
 * support.
 */
package com.selnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.datavisor.vangogh.oaid.thirdparty.asus.msa.SupplementaryDID.IDidAidlInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsusOaidProviderTest {
    /** The Asus id service: supported only when it has an id. */
    static class DidService extends IDidAidlInterface.Stub {
        /**
         * A null id makes isSupport false, which is the unsupported case.
         */
        private final String oaid;

        DidService(String oaid) { this.oaid = oaid; }
        @Override public boolean isSupport() { return oaid != null; }
        @Override public String getOAID() { return oaid; }
    }

    @Test
    public void theBoundServiceGivesItsIdAndEmptyWhenUnsupported() {
        Application app = RuntimeEnvironment.getApplication();
        AsusOaidProvider asus = new AsusOaidProvider(app);
        assertFalse(asus.isSupported());
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.asus.msa.SupplementaryDID";
        shadowOf(app.getPackageManager()).installPackage(pkg);
        assertTrue(asus.isSupported());

        ComponentName service = new ComponentName("com.asus.msa.SupplementaryDID",
                "com.asus.msa.SupplementaryDID.SupplementaryDIDService");
        List<String> got = new ArrayList<>();
        // Robolectric answers the bind for this component with the given binder. The time-based id
        // shows that the value came from this service.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new DidService("asus-" + System.nanoTime()));
        asus.getOaid(got::add);
        // Idling the main looper delivers the connection, and the answer with it.
        shadowOf(Looper.getMainLooper()).idle();
        String first = got.get(0);
        // This service reports no support, so the second answer is "empty".
        shadowOf(app).setComponentNameAndServiceForBindService(service, new DidService(null));
        asus.getOaid(got::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(first.startsWith("asus-"));
        assertEquals(Arrays.asList(first, "empty"), got);
        // No connection is left bound after the two answers, so the provider unbinds each time.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
