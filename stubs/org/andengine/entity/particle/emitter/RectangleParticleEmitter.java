package org.andengine.entity.particle.emitter;

/** Stand-in for AndEngine's RectangleParticleEmitter: keeps its rectangle. */
public class RectangleParticleEmitter {
    private final float centerX, centerY, width, height;

    /**
     * Only stores these; AndEngine's emits particles at random points inside.
     */
    public RectangleParticleEmitter(float centerX, float centerY, float width, float height) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
    }
}
