package config;

/**
 * Settings of the native detection engine; the motion handler requires one to be present.
 */
public class EngineConfig {
}
