package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Stand-in for AndEngine's MoveModifier. */
public class MoveModifier extends EntityModifier {
    private final float fromX, fromY, toX, toY;

    public MoveModifier(float duration, float fromX, float fromY, float toX, float toY) {
        super(duration);
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    @Override
    protected void apply(Entity entity, float start, float progress) {
        entity.setX(fromX + (toX - fromX) * progress);
        entity.setY(fromY + (toY - fromY) * progress);
    }
}
