// Stand-in for Pollfish's PollfishSurveyReceivedListener (com.pollfish.interfaces): a survey is ready to show.
package com.pollfish.interfaces;

public interface PollfishSurveyReceivedListener {

    void onPollfishSurveyReceived(boolean shortSurvey, int price);
}
