// Stand-in for Pollfish's PollfishOpenedListener (com.pollfish.interfaces): the survey panel opened.
package com.pollfish.interfaces;

public interface PollfishOpenedListener {

    void onPollfishOpened();
}
