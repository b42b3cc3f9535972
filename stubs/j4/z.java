// Stand-in: media3 internal, declared only so library code compiles.
package j4;

import java.util.regex.Pattern;

public class z {
    public static Pattern a;
    public static Pattern b;
    public static String h;
    public static int a(String a0) { return 0; }
    public static java.util.List b(String a0) { return null; }
    public static a4.m_2 c(String a0) { return null; }
    public static b4.u_2 d(android.net.Uri a0) { return null; }
    public static Auth e(String a0) { return null; }
    public static String g(int a0) { return null; }
    public static class Auth { public int a_4; }
}
