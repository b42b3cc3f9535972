// Stand-in: library internal, declared only so library code compiles.
package ads;

public class AdLoader {
    public void release(boolean a0) { }
    public boolean pendingLoad;
    public void requestAds(android.net.Uri a0) { }
}
