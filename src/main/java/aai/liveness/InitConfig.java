/*
 * Holds the market code that SDK initialization is configured with.
 */
package aai.liveness;

/** SDK init configuration. */
public class InitConfig {
    public int marketCode;
}
