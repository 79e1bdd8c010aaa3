package org.andengine.entity.particle;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AndEngine's BatchedSpriteParticleSystem: keeps its settings and whether it spawns; no particles. */
public class BatchedSpriteParticleSystem extends Entity {
    private final RectangleParticleEmitter emitter;
    private final ITextureRegion region;
    private final List<Object> initializers = new ArrayList<>();
    private final List<Object> particleModifiers = new ArrayList<>();
    private boolean spawnEnabled = true;

    /**
     * Both rates, the particle maximum and the manager are ignored; AndEngine's system uses them
     * to spawn and draw particles.
     */
    public BatchedSpriteParticleSystem(RectangleParticleEmitter emitter, float rateMinimum, float rateMaximum,
            int particlesMaximum, ITextureRegion region, VertexBufferObjectManager manager) {
        this.emitter = emitter;
        this.region = region;
    }

    public void addParticleInitializer(Object initializer) {
        initializers.add(initializer);
    }

    public void addParticleModifier(Object modifier) {
        particleModifiers.add(modifier);
    }

    public void setParticlesSpawnEnabled(boolean spawnEnabled) {
        this.spawnEnabled = spawnEnabled;
    }
}
