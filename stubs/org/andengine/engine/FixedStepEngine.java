package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

/** Stand-in for AndEngine's FixedStepEngine: each update advances the scene by 1/stepsPerSecond s. */
public class FixedStepEngine extends Engine {
    public FixedStepEngine(EngineOptions options, int stepsPerSecond) {
        super(options, stepsPerSecond);
    }
}
