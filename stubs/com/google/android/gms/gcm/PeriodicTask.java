// Stand-in for a periodic GCM network manager task (com.google.android.gms.gcm.PeriodicTask):
// first runs when the flex window of its first period opens, then once every period.
package com.google.android.gms.gcm;

public class PeriodicTask extends Task {

    private final long period;
    private final long flex;

    private PeriodicTask(Builder builder) {
        super(builder);
        period = builder.period;
        flex = builder.flex;
    }

    @Override
    long firstDelaySeconds() {
        // Always runs as the flex window opens, where the real scheduler may run the task anywhere
        // within it.
        return Math.max(0, period - flex);
    }

    @Override
    long periodSeconds() {
        return period;
    }

    public static class Builder extends Task.Builder<Builder> {
        private long period = -1;
        private long flex = -1;

        public Builder setPeriod(long periodSeconds) {
            period = periodSeconds;
            return this;
        }

        public Builder setFlex(long flexSeconds) {
            flex = flexSeconds;
            return this;
        }

        public PeriodicTask build() {
            if (service == null || tag == null || period <= 0) {
                throw new IllegalArgumentException("a periodic task needs a service, a tag and a period");
            }
            if (flex < 0 || flex > period) {
                flex = period;
            }
            return new PeriodicTask(this);
        }
    }
}
