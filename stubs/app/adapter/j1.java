// Stand-in: CameraX/media3 internal, declared only so library code compiles.
package app.adapter;

public class j1 {
    public A a;

    public static class A {
        public B a;
    }

    public static class B {
        public void r(Object a0) { }
    }
}
