package f;

import java.io.Serializable;

/** Detection options of the official liveness activity (defaults only). */
public class a_2 implements Serializable {
}
