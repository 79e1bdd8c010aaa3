package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's LoopEntityModifier: runs its modifier count times, or forever. */
public class LoopEntityModifier extends EntityModifier {
    private final int count;
    private int loops;

    public LoopEntityModifier(IEntityModifier modifier) {
        this(modifier, -1);
    }

    public LoopEntityModifier(IEntityModifier modifier, int count) {
        super(0, modifier);
        this.count = count;
    }

    @Override
    protected float step(float secondsElapsed, IEntity item) {
        float left = secondsElapsed;
        do {
            left -= modifiers[0].onUpdate(left, item);
            if (!modifiers[0].isFinished() || ++loops == count) {
                break;
            }
            modifiers[0].reset();
        } while (left > 0);
        return secondsElapsed - left;
    }

    @Override
    protected boolean done() {
        return loops == count;
    }

    @Override
    public void reset() {
        super.reset();
        loops = 0;
    }
}
