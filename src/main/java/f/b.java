package f;

import java.io.Serializable;

/** Configuration of the official liveness activity, carried in its Intent. */
public class b implements Serializable {
    public int a;
    public String b;
    public boolean c;
    public String d;
    public a_2 e;
    public int f;
    public int g;
    public int J;
    public int K;
    public int L;
    public String M;
    public long N;
    public int O;
}
