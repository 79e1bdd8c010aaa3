package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Stand-in for AndEngine's ScaleModifier. */
public class ScaleModifier extends EntityModifier {
    private final float from, to;

    public ScaleModifier(float duration, float from, float to) {
        super(duration);
        this.from = from;
        this.to = to;
    }

    @Override
    protected void apply(Entity entity, float start, float progress) {
        entity.setScale(from + (to - from) * progress);
    }
}
