// Stand-in: AndroidX WebKit internal, declared only so library code compiles.
package org.chromium.support_lib_boundary;

public class WebSettingsBoundaryInterface {
    public void setPaymentRequestEnabled(boolean a0) { }
    public void setWebauthnSupport(int a0) { }
}
