// Stands in for Play Core's review service client: the service exists only when the Play Store
// is installed.
package review;

import android.content.Context;
import android.content.pm.PackageManager;

import service.ServiceClient;

import support.FormatLogger;

public class ReviewClient {
    public static final FormatLogger LOGGER = new FormatLogger("ReviewService");
    public final String packageName;
    public final ServiceClient service;

    public ReviewClient(Context context) {
        packageName = context.getPackageName();
        ServiceClient bound = null;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            bound = new ServiceClient();
        } catch (PackageManager.NameNotFoundException e) {
        }
        service = bound;
    }
}
