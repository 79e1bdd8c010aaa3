// Stand-in for a GCM network manager task (com.google.android.gms.gcm.Task): the service and tag
// to run, and whether it replaces a pending task of the same tag. Network, charging and
// persistence settings are kept; this host always has a network and never reboots.
package com.google.android.gms.gcm;

public abstract class Task {

    public static final int NETWORK_STATE_CONNECTED = 0;

    final Class<? extends GcmTaskService> service;
    final String tag;
    final boolean updateCurrent;
    final int requiredNetwork;
    final boolean requiresCharging;
    final boolean persisted;

    Task(Builder<?> builder) {
        service = builder.service;
        tag = builder.tag;
        updateCurrent = builder.updateCurrent;
        requiredNetwork = builder.requiredNetwork;
        requiresCharging = builder.requiresCharging;
        persisted = builder.persisted;
    }

    // Seconds from scheduling to the first run.
    abstract long firstDelaySeconds();

    // Seconds between runs, or 0 for a task that runs once.
    abstract long periodSeconds();

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        Class<? extends GcmTaskService> service;
        String tag;
        boolean updateCurrent;
        int requiredNetwork = NETWORK_STATE_CONNECTED;
        boolean requiresCharging;
        boolean persisted;

        public B setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return (B) this;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return (B) this;
        }

        public B setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return (B) this;
        }

        public B setRequiredNetwork(int requiredNetwork) {
            this.requiredNetwork = requiredNetwork;
            return (B) this;
        }

        public B setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return (B) this;
        }

        public B setPersisted(boolean persisted) {
            this.persisted = persisted;
            return (B) this;
        }
    }
}
