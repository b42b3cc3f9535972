package aai.liveness;

import java.io.Serializable;

/** Detection options of the official liveness activity (defaults only). */
public class DetectionOptions implements Serializable {
}
