/*
 * Callbacks that IntersAdFactory sends to each registered listener on failure and on close.
 */
package com.obvavo.ads.factory2.inters;

public interface IntersFactoryListener {

    void onIntersFailed();

    void onIntersClosed();
}
