package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's ParallelEntityModifier: runs its modifiers together until the longest ends. */
public class ParallelEntityModifier extends EntityModifier {
    public ParallelEntityModifier(IEntityModifier... modifiers) {
        super(0, modifiers);
    }

    @Override
    protected float step(float secondsElapsed, IEntity item) {
        float used = 0;
        for (IEntityModifier modifier : modifiers) {
            used = Math.max(used, modifier.onUpdate(secondsElapsed, item));
        }
        return used;
    }

    @Override
    protected boolean done() {
        for (IEntityModifier modifier : modifiers) {
            if (!modifier.isFinished()) {
                return false;
            }
        }
        return true;
    }
}
