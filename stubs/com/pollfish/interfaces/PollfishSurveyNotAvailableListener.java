// Stand-in for Pollfish's PollfishSurveyNotAvailableListener (com.pollfish.interfaces): no survey is ready.
package com.pollfish.interfaces;

public interface PollfishSurveyNotAvailableListener {

    void onPollfishSurveyNotAvailable();
}
