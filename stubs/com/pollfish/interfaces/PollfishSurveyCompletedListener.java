// Stand-in for Pollfish's PollfishSurveyCompletedListener (com.pollfish.interfaces): the user finished the survey.
package com.pollfish.interfaces;

public interface PollfishSurveyCompletedListener {

    void onPollfishSurveyCompleted(boolean shortSurvey, int price);
}
