package particle;

/**
 * Particle effect that a game object creates and loads itself (not through the AssetManager),
 * so it owns its textures and frees them on dispose.
 */
public class GameParticleEffect extends ParticleEffect {
}
