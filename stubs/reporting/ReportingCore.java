// Stand-in: library internal, declared only so library code compiles.
package reporting;

public class ReportingCore {
    public Object controller;
}
