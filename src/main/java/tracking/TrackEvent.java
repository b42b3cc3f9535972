/*
 * Plain holder of one event's name, its parameters and an upload-forcing flag.
 */
package tracking;

import java.util.HashMap;

/**
 * One event: its name, its parameters and whether writing it forces an upload.
 */
public class TrackEvent {
    public String name;
    public HashMap params;
    public boolean flush;
}
