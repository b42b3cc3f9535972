/*
 * isSupported tells whether the source can be asked; getOaid answers through the callback.
 */
package com.selnera;

public interface OaidSource {
    void getOaid(OaidCallback callback);

    boolean isSupported();
}
