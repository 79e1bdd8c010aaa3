/*
 * Only stores the span and angles; AndEngine's modifier rotates each particle across that span.
 */
package org.andengine.entity.particle.modifier;

/** Stand-in for AndEngine's RotationParticleModifier: keeps its times and angles. */
public class RotationParticleModifier<T> {
    private final float fromTime, toTime, fromRotation, toRotation;

    public RotationParticleModifier(float fromTime, float toTime, float fromRotation, float toRotation) {
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.fromRotation = fromRotation;
        this.toRotation = toRotation;
    }
}
