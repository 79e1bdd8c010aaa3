// Stand-in for IronSource's IronSourceError (com.ironsource.mediationsdk.logger): why a show or load failed.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "IronSourceError " + errorCode + ": " + errorMessage;
    }
}
