package org.andengine.entity.particle.initializer;

/** Stand-in for AndEngine's AccelerationParticleInitializer: keeps its ranges. */
public class AccelerationParticleInitializer<T> {
    private final float minX, maxX, minY, maxY;

    /**
     * Only stores ranges; AndEngine's gives particles random accelerations within them.
     */
    public AccelerationParticleInitializer(float minX, float maxX, float minY, float maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }
}
