// Stand-in for a one-off GCM network manager task (com.google.android.gms.gcm.OneoffTask): runs
// once, at the start of its execution window.
package com.google.android.gms.gcm;

public class OneoffTask extends Task {

    private final long windowStart;

    private OneoffTask(Builder builder) {
        super(builder);
        windowStart = builder.windowStart;
    }

    @Override
    long firstDelaySeconds() {
        // The real scheduler may pick any moment in the window; here windowEnd only serves the
        // build check.
        return windowStart;
    }

    @Override
    long periodSeconds() {
        return 0;
    }

    public static class Builder extends Task.Builder<Builder> {
        private long windowStart;
        private long windowEnd;

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            windowStart = windowStartSeconds;
            windowEnd = windowEndSeconds;
            return this;
        }

        public OneoffTask build() {
            if (service == null || tag == null || windowEnd < windowStart) {
                throw new IllegalArgumentException("a one-off task needs a service, a tag and a window");
            }
            return new OneoffTask(this);
        }
    }
}
