package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's modifier base: calls onModifierStarted on its first update and
 * onModifierFinished when done. Alone it runs for its duration and applies the progress made in
 * each update; Sequence, Parallel and Loop run the modifiers they hold instead.
 */
public abstract class EntityModifier implements IEntityModifier {
    protected final IEntityModifier[] modifiers;
    private final float duration;
    private float elapsed;
    private boolean started, finished;

    protected EntityModifier(float duration, IEntityModifier... modifiers) {
        this.duration = duration;
        this.modifiers = modifiers;
    }

    @Override
    public float onUpdate(float secondsElapsed, IEntity item) {
        if (finished) {
            return 0;
        }
        if (!started) {
            started = true;
            onModifierStarted(item);
        }
        float used = step(secondsElapsed, item);
        finished = done();
        if (finished) {
            onModifierFinished(item);
        }
        return used;
    }

    protected float step(float secondsElapsed, IEntity item) {
        float from = progress(), used = Math.min(secondsElapsed, duration - elapsed);
        elapsed = used < secondsElapsed ? duration : elapsed + used;
        apply((Entity) item, from, progress());
        return used;
    }

    private float progress() {
        return duration > 0 ? elapsed / duration : 1;
    }

    protected boolean done() {
        return elapsed >= duration;
    }

    /** Applies the value at progress to (0..1), or the change made from progress from. */
    protected void apply(Entity entity, float from, float to) {
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void reset() {
        elapsed = 0;
        started = finished = false;
        for (IEntityModifier modifier : modifiers) {
            modifier.reset();
        }
    }

    protected void onModifierStarted(IEntity item) {
    }

    protected void onModifierFinished(IEntity item) {
    }
}
