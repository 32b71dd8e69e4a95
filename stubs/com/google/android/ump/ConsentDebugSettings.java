/* Stand-in for Google UMP (com.google.android.ump.ConsentDebugSettings): debug geography and test devices for a consent request. */
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConsentDebugSettings {
    public static final class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
        public static final int DEBUG_GEOGRAPHY_NOT_EEA = 2;

        private DebugGeography() {
        }
    }

    private final int debugGeography;
    private final List<String> testDeviceHashedIds;

    private ConsentDebugSettings(Builder builder) {
        this.debugGeography = builder.debugGeography;
        this.testDeviceHashedIds = Collections.unmodifiableList(new ArrayList<>(builder.testDeviceHashedIds));
    }

    public int getDebugGeography() {
        return debugGeography;
    }

    public List<String> getTestDeviceHashedIds() {
        return testDeviceHashedIds;
    }

    public static class Builder {
        private final Context context;
        private int debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
        private final List<String> testDeviceHashedIds = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDebugGeography(int debugGeography) {
            this.debugGeography = debugGeography;
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            testDeviceHashedIds.add(hashedId);
            return this;
        }

        /**
         * The flag is ignored in this stub, unlike UMP, where it switches forced test mode on or
         * off.
         */
        public Builder setForceTesting(boolean forceTesting) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(this);
        }
    }
}
