package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's IEntityModifier: advanced by the seconds of each update of its entity. */
public interface IEntityModifier {
    /** Returns the seconds used, less than given once it finishes. */
    float onUpdate(float secondsElapsed, IEntity item);

    boolean isFinished();

    void reset();
}
