// Stand-in: library internal, declared only so library code compiles.
package reporting;

public class ReportingCore {
    public Controller controller;
    public static class Controller { public userinfo.UserInfoStore userInfo; }
}
