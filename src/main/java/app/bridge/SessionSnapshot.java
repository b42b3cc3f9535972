/*
 * SessionSnapshot is a plain mutable record of session fields with no behaviour.
 */
package app.bridge;

public final class SessionSnapshot {
   public long sessionId;
   public int count;
   public long startNanos;
   public long endNanos;
   public boolean active;
   public int flags;
   public String label;
}
