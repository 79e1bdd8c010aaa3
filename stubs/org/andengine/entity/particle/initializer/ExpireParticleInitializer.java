package org.andengine.entity.particle.initializer;

/** Stand-in for AndEngine's ExpireParticleInitializer: keeps the particles' lifetime. */
public class ExpireParticleInitializer<T> {
    private final float lifeTime;

    public ExpireParticleInitializer(float lifeTime) {
        this.lifeTime = lifeTime;
    }
}
