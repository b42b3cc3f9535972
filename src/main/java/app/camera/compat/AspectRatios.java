/*
 * Holds one shared 16:9 Rational, built once when the class loads.
 */
package app.camera.compat;

import android.util.Rational;

public abstract class AspectRatios
{
    public static final Rational aspectRatio169;
    
    static {
        aspectRatio169 = new Rational(16, 9);
    }
}
