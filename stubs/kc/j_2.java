// Stands in for Flutter's MethodChannel.Result: b = success, c = error, a = not implemented.
package kc;

public interface j_2 {
    void b(Object result);

    void c(String code, String message, Object details);

    void a();
}
