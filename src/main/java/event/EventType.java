/*
 * One event-file kind, with its upload channel, file suffix and storage folder bound together in a
 * single constant.
 */
package event;

/**
 * A kind of event file: the report channel it is uploaded to (code), its file name suffix and
 * its folder under the app files directory.
 */
public enum EventType {
    /**
     * For example, a file ending in .event under mixed_events belongs to the MIXED_EVENT channel.
     */
    MIXED_EVENT("MIXED_EVENT", ".event", "mixed_events");

    public final String code;
    public final String suffix;
    public final String directory;

    EventType(String code, String suffix, String directory) {
        this.code = code;
        this.suffix = suffix;
        this.directory = directory;
    }
}
