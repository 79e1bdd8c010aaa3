package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after another. */
public class SequenceEntityModifier extends EntityModifier {
    private int index;

    public SequenceEntityModifier(IEntityModifier... modifiers) {
        super(0, modifiers);
    }

    @Override
    protected float step(float secondsElapsed, IEntity item) {
        float left = secondsElapsed;
        // A modifier that another parent already finished is passed over at once.
        for (; index < modifiers.length; index++) {
            left -= modifiers[index].onUpdate(left, item);
            if (!modifiers[index].isFinished()) {
                break;
            }
        }
        return secondsElapsed - left;
    }

    @Override
    protected boolean done() {
        return index == modifiers.length;
    }

    @Override
    public void reset() {
        super.reset();
        index = 0;
    }
}
