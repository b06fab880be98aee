package com.esotericsoftware.spine;

/**
 * The game's shared skeleton renderer: spine-libgdx's SkeletonRenderer, drawing a skeleton with
 * a Batch (region attachments only) or a PolygonSpriteBatch (meshes and clipping too). The
 * caller restores the batch's blend function afterwards, as SpineActor does.
 */
public class SkeletonRenderer2 extends SkeletonRenderer {
}
