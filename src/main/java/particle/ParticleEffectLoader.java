/*
 * Asset-manager loader that builds a ParticleEffect on the loading thread. getDependencies and
 * load both decide on an atlas through atlasFile(), so an atlas queued as a dependency is already
 * loaded when load asks the manager for it.
 */
package particle;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Loads a ParticleEffect on the loading thread, taking images from a texture atlas, an explicit
 * directory or the effect file's own directory. The atlas may be named by atlasFile or atlasPath.
 */
public class ParticleEffectLoader extends SynchronousAssetLoader<ParticleEffect, ParticleEffectLoader.ParticleEffectParameter> {
   public ParticleEffectLoader(FileHandleResolver resolver) {
      super(resolver);
   }

   @Override
   public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ParticleEffectLoader.ParticleEffectParameter param) {
      // Stays null, not an empty array, when no atlas is named, so nothing extra is queued.
      Array<AssetDescriptor> dependencies = null;
      if (param != null && param.atlasFile() != null) {
         dependencies = new Array();
         dependencies.add(new AssetDescriptor(param.atlasFile(), TextureAtlas.class));
      }

      return dependencies;
   }

   @Override
   public ParticleEffect load(AssetManager assetManager, String fileName, FileHandle file, ParticleEffectLoader.ParticleEffectParameter param) {
      ParticleEffect effect = new ParticleEffect();
      // Same test as getDependencies; the get below relies on the atlas having been queued there,
      // as AssetManager.get fails for an asset that is not loaded.
      if (param != null && param.atlasFile() != null) {
         TextureAtlas atlas = (TextureAtlas)assetManager.get(param.atlasFile(), TextureAtlas.class);
         effect.load(file, atlas, param.atlasPrefix);
      } else if (param != null && param.imagesDir != null) {
         effect.load(file, param.imagesDir);
      } else {
         effect.load(file, file.parent());
      }

      return effect;
   }

   public static class ParticleEffectParameter extends AssetLoaderParameters<ParticleEffect> {
      public String atlasFile;
      /** Another name for atlasFile; atlasFile wins when both are set. */
      public String atlasPath;
      public String atlasPrefix;
      public FileHandle imagesDir;

      /**
       * Used by both loader methods so they resolve the two names the same way.
       */
      String atlasFile() {
         return atlasFile != null ? atlasFile : atlasPath;
      }
   }
}
