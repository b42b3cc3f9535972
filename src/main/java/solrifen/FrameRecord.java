/*
 * Immutable record of a timestamp, a source, an attributes object, two doubles and a count; the
 * constructor stores each argument unchanged and validates nothing.
 */
package solrifen;

import bridge.StringUtils;

public final class FrameRecord {
  public final long time;
  public final StringUtils source;
  public final SolriFenAttributes attributes;
  public final double first;
  public final double second;
  public final int count;

  public FrameRecord(long time, StringUtils source, SolriFenAttributes attributes, double first, double second, int count) {
    this.time = time;
    this.source = source;
    this.attributes = attributes;
    this.first = first;
    this.second = second;
    this.count = count;
  }
}
