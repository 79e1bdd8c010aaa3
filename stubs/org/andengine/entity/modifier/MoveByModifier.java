package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Stand-in for AndEngine's MoveByModifier. */
public class MoveByModifier extends EntityModifier {
    private final float dx, dy;

    public MoveByModifier(float duration, float dx, float dy) {
        super(duration);
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    protected void apply(Entity entity, float start, float progress) {
        entity.setX(entity.getX() + dx * (progress - start));
        entity.setY(entity.getY() + dy * (progress - start));
    }
}
