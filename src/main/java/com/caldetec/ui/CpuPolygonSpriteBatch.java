/*
 * Lets transformed scene2d groups draw into one batch without a flush per group.
 * setTransformMatrix picks one of three cases: a matrix equal to the GPU one turns adjusting off;
 * a different one, while drawing over an invertible GPU matrix, is kept as virtualMatrix and
 * adjustAffine is built from it; anything else goes to the superclass. While adjusting, the vertex
 * and region draw overrides carry adjustAffine into their vertices or affines, and the remaining
 * draw overrides call syncTransformMatrix first. In that state getTransformMatrix hands out
 * virtualMatrix, so a caller reads back the matrix it set.
 */
package com.caldetec.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;

import java.util.Arrays;

/**
 * PolygonSpriteBatch that does not flush when the transform matrix changes while drawing, as
 * transformed scene2d groups do. It keeps the matrix it was given, and moves the vertices of
 * later sprites, meshes and regions on the CPU by the difference to the matrix on the GPU. Draw
 * calls with no CPU path first flush and put the given matrix on the GPU.
 */
public class CpuPolygonSpriteBatch extends PolygonSpriteBatch {
    /** Floats per vertex: x, y, packed color, u, v. */
    private static final int VERTEX_SIZE = 5;

    /** The transform last set while drawing, returned by getTransformMatrix while adjusting. */
    private final Matrix4 virtualMatrix = new Matrix4();
    /** Inverse of the GPU transform times the virtual one, applied to vertices on the CPU. */
    private final Affine2 adjustAffine = new Affine2();
    /**
     * True only after the middle branch of setTransformMatrix, so virtualMatrix and adjustAffine
     * are valid whenever it is set.
     */
    private boolean adjusting;

    /**
     * Scratch copy of the GPU matrix's 2D part, used to test that it can be inverted and to build
     * adjustAffine.
     */
    private final Affine2 realAffine = new Affine2();
    /**
     * Scratch affine shared by setTransformMatrix and the region draws; its value does not outlive
     * one call.
     */
    private final Affine2 tmpAffine = new Affine2();
    /**
     * Grows to the largest count seen and never shrinks; each adjustedVertices call overwrites it.
     */
    private float[] tmpVertices = new float[0];

    @Override
    public Matrix4 getTransformMatrix() {
        // A caller that saves this matrix and later sets it again gets back its own transform
        // rather than the unchanged GPU one.
        return adjusting ? virtualMatrix : super.getTransformMatrix();
    }

    @Override
    public void setTransformMatrix(Matrix4 transform) {
        Matrix4 realMatrix = super.getTransformMatrix();
        // Exact float comparison; restoring the matrix that is already on the GPU turns adjusting
        // off with no flush.
        if (Arrays.equals(realMatrix.val, transform.val)) {
            adjusting = false;
        } else if (isDrawing() && realAffine.set(realMatrix).det() != 0) {
            virtualMatrix.set(transform);
            // adjust = real⁻¹ · transform, so the GPU's real · adjust equals transform. Example:
            // real translates by (10, 0) and transform by (30, 5); adjust translates by (20, 5),
            // vertex (1, 1) becomes (21, 6), and the GPU moves it to (31, 6), as transform alone
            // would.
            adjustAffine.set(realAffine).inv().mul(tmpAffine.set(transform));
            adjusting = true;
        } else {
            adjusting = false;
            // Outside drawing this only stores the matrix; while drawing the superclass flushes
            // first.
            super.setTransformMatrix(transform);
        }
    }

    /** Flushes and puts the virtual transform on the GPU, for draw calls without a CPU path. */
    private void syncTransformMatrix() {
        if (adjusting) {
            adjusting = false;
            // Adjusting is cleared first; vertices already queued were moved for the old GPU
            // matrix and are flushed under it by the superclass.
            super.setTransformMatrix(virtualMatrix);
        }
    }

    /** Copies count floats of x, y, color, u, v vertices and moves their positions. */
    private float[] adjustedVertices(float[] vertices, int offset, int count) {
        if (tmpVertices.length < count) {
            tmpVertices = new float[count];
        }
        Affine2 a = adjustAffine;
        // count is taken as a multiple of five; only x and y change, while color, u and v are
        // copied as they are.
        for (int i = 0; i < count; i += VERTEX_SIZE) {
            float x = vertices[offset + i];
            float y = vertices[offset + i + 1];
            // Output starts at index 0 whatever the input offset, which is why the callers pass
            // offset 0.
            tmpVertices[i] = a.m00 * x + a.m01 * y + a.m02;
            tmpVertices[i + 1] = a.m10 * x + a.m11 * y + a.m12;
            tmpVertices[i + 2] = vertices[offset + i + 2];
            tmpVertices[i + 3] = vertices[offset + i + 3];
            tmpVertices[i + 4] = vertices[offset + i + 4];
        }
        return tmpVertices;
    }

    @Override
    public void draw(Texture texture, float[] spriteVertices, int offset, int count) {
        if (adjusting) {
            super.draw(texture, adjustedVertices(spriteVertices, offset, count), 0, count);
        } else {
            super.draw(texture, spriteVertices, offset, count);
        }
    }

    @Override
    public void draw(Texture texture, float[] polygonVertices, int verticesOffset, int verticesCount, short[] polygonTriangles,
                     int trianglesOffset, int trianglesCount) {
        if (adjusting) {
            // Triangle indices count from the first vertex passed, so moving the copied vertices
            // to offset 0 leaves them pointing at the same vertices.
            super.draw(texture, adjustedVertices(polygonVertices, verticesOffset, verticesCount), 0, verticesCount,
                    polygonTriangles, trianglesOffset, trianglesCount);
        } else {
            super.draw(texture, polygonVertices, verticesOffset, verticesCount, polygonTriangles, trianglesOffset, trianglesCount);
        }
    }

    @Override
    public void draw(TextureRegion region, float x, float y, float width, float height) {
        if (adjusting) {
            // adjust · translate(x, y) puts the region's corners (0, 0) to (width, height) where
            // the plain draw would place them, then moves them for the GPU matrix.
            super.draw(region, width, height, tmpAffine.setToTranslation(x, y).preMul(adjustAffine));
        } else {
            super.draw(region, x, y, width, height);
        }
    }

    @Override
    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation) {
        if (adjusting) {
            // Translate to x + origin, rotate, scale, then translate back by the origin: the
            // placement the plain rotated draw computes, in affine form.
            tmpAffine.setToTrnRotScl(x + originX, y + originY, rotation, scaleX, scaleY).translate(-originX, -originY);
            super.draw(region, width, height, tmpAffine.preMul(adjustAffine));
        } else {
            super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
        }
    }

    @Override
    public void draw(TextureRegion region, float width, float height, Affine2 transform) {
        if (adjusting) {
            // adjust is applied after the caller's transform, mirroring the GPU applying real
            // after adjust.
            super.draw(region, width, height, tmpAffine.set(adjustAffine).mul(transform));
        } else {
            super.draw(region, width, height, transform);
        }
    }

    @Override
    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation, boolean clockwise) {
        // This override has no CPU path; syncTransformMatrix flushes and puts virtualMatrix on the
        // GPU before it draws.
        syncTransformMatrix();
        super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation, clockwise);
    }

    @Override
    public void draw(PolygonRegion region, float x, float y) {
        syncTransformMatrix();
        super.draw(region, x, y);
    }

    @Override
    public void draw(PolygonRegion region, float x, float y, float width, float height) {
        syncTransformMatrix();
        super.draw(region, x, y, width, height);
    }

    @Override
    public void draw(PolygonRegion region, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation) {
        syncTransformMatrix();
        super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
    }

    @Override
    public void draw(Texture texture, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight,
                     boolean flipX, boolean flipY) {
        syncTransformMatrix();
        super.draw(texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation, srcX, srcY, srcWidth,
                srcHeight, flipX, flipY);
    }

    @Override
    public void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth,
                     int srcHeight, boolean flipX, boolean flipY) {
        syncTransformMatrix();
        super.draw(texture, x, y, width, height, srcX, srcY, srcWidth, srcHeight, flipX, flipY);
    }

    @Override
    public void draw(Texture texture, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {
        syncTransformMatrix();
        super.draw(texture, x, y, srcX, srcY, srcWidth, srcHeight);
    }

    @Override
    public void draw(Texture texture, float x, float y, float width, float height, float u, float v, float u2, float v2) {
        syncTransformMatrix();
        super.draw(texture, x, y, width, height, u, v, u2, v2);
    }

    @Override
    public void draw(Texture texture, float x, float y, float width, float height) {
        // The sync flushes only while adjusting; otherwise the call reaches the superclass with no
        // extra flush.
        syncTransformMatrix();
        super.draw(texture, x, y, width, height);
    }
}
