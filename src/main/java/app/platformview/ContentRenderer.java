/*
 * ContentRenderer refreshes the source through S(), reads its size record and derives a display
 * width, height and rotation. It then appends one k_2 frame with the current timestamp to the
 * sink's list, and a() delivers it.
 */
package app.platformview;

import java.util.ArrayList;
import java.util.Objects;

import q3.p_2;

import s1.z;

import x3.a0_2;
import x3.n_2;

import zc.h;
import zc.k_2;
import zc.x_2;

/** Sends the player's current video size and rotation to the event sink. */
public final class ContentRenderer extends h {

  public ContentRenderer(n_2 surfaceCallback, s0.b imageStreamHandler) {
    super(surfaceCallback, imageStreamHandler);
  }

  @Override
  public final void l() {
    a0_2 camera = (a0_2) e;
    camera.S();
    p_2 previewSize = camera.T;
    Objects.requireNonNull(previewSize);
    int rotation = z.a(previewSize.z);
    int width = previewSize.u;
    int height = previewSize.v;

    // The width is scaled by the ratio A only when both are positive and A is not 1. For example,
    // u=640 and A=1.5 give 960. Math.max keeps the result at least 1.
    width =
        width > 0 && previewSize.A > 0.0F && previewSize.A != 1.0
            ? Math.max(1, Math.round(previewSize.u * previewSize.A))
            : width;
    // For rotations 2 and 4 the rotation is reset to z.a(0) and the dimensions are kept. Every
    // other rotation swaps width and height.
    if (rotation == 2 || rotation == 4) {
      rotation = z.a(0);
    } else {
      int tempWidth = width;
      width = height;
      height = tempWidth;
    }

    long timestamp = camera.n();
    int sensorOrientation = z.b(rotation);
    x_2 eventSink = (x_2) f.b_2;
    // Height goes in before width, so the frame receives the values in that order after any swap.
    k_2 frame = new k_2(timestamp, height, width, sensorOrientation);
    ((ArrayList) eventSink.b_2).add(frame);
    eventSink.a();
  }
}
