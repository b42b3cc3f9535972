package aai.liveness;

/** Default SDK init configuration. */
public class DefaultInitConfig extends InitConfig {
}
