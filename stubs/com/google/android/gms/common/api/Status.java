// Stand-in for a Google Play services call status (com.google.android.gms.common.api.Status).
package com.google.android.gms.common.api;

public final class Status {

    public static final int SUCCESS = 0;
    public static final int NOT_FOUND = 16;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }
}
