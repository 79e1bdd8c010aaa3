// Stand-in for Pollfish's PollfishClosedListener (com.pollfish.interfaces): the survey panel closed.
package com.pollfish.interfaces;

public interface PollfishClosedListener {

    void onPollfishClosed();
}
