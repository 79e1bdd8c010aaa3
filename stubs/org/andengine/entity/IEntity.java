package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;

/** Stand-in for AndEngine's IEntity: what the games call on a node they hold by this type. */
public interface IEntity {
    void setVisible(boolean visible);

    void setAlpha(float alpha);

    void registerEntityModifier(IEntityModifier modifier);
}
