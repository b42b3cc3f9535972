/*
 * Holds three support flags and acts on them. buildSessionConfig gives an OffloadSupport over this
 * object unless a secondary flag is set without the primary one. closeDeferrableSurfaces closes a
 * list of surfaces when any flag is set. The flags are public and mutable, so both methods read
 * their values at call time.
 */
package solrifen;

import camera.ClosableSurface;

import com.google.android.gms.internal.measurement.v0_2;

import logging.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import media.OffloadSupport;

public final class SolriFenAttributes {

  public boolean primarySupported;
  public boolean secondarySupported;
  public boolean tertiarySupported;

  public SolriFenAttributes(boolean primarySupported, boolean secondarySupported, boolean tertiarySupported) {
    this.primarySupported = primarySupported;
    this.secondarySupported = secondarySupported;
    this.tertiarySupported = tertiarySupported;
  }

  /**
   * Leaves every flag false, so buildSessionConfig succeeds and closeDeferrableSurfaces does
   * nothing.
   */
  public SolriFenAttributes() {}

  public OffloadSupport buildSessionConfig() {
    // The secondary attributes are only valid together with the primary one.
    if (!primarySupported && (secondarySupported || tertiarySupported)) {
      v0_2.t("Secondary offload attribute fields are true but primary isFormatSupported is"
              + " false");
      return null;
    }
    return new OffloadSupport(this);
  }

  public void closeDeferrableSurfaces(ArrayList arrayList) {
    // Surfaces are only closed when at least one attribute is set.
    if (!primarySupported && !secondarySupported && !tertiarySupported) {
      return;
    }

    if (arrayList == null) {
      return;
    }

    Iterator it = arrayList.iterator();
    while (it.hasNext()) {
      ((ClosableSurface) it.next()).close();
    }

    // Written once per call after every surface is closed, even for an empty list.
    Logger.log("ForceCloseDeferrableSurface", "deferrableSurface closed");
  }
}
