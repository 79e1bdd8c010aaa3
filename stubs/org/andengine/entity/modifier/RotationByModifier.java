package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Stand-in for AndEngine's RotationByModifier. */
public class RotationByModifier extends EntityModifier {
    private final float degrees;

    public RotationByModifier(float duration, float degrees) {
        super(duration);
        this.degrees = degrees;
    }

    @Override
    protected void apply(Entity entity, float start, float progress) {
        entity.setRotation(entity.getRotation() + degrees * (progress - start));
    }
}
