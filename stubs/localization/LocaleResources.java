// Stand-in: library internal, declared only so library code compiles.
package localization;

public class LocaleResources {
    public android.content.Context context;
    public static java.util.Locale localeFromTag(String a0) { return null; }
}
