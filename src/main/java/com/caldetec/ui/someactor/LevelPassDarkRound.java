/*
 * Draws a texture as a set of textured quads whose corners come from fixed coordinate tables, with
 * type choosing a table of 4, 8, 12 or 15 quads. draw tints the batch with the actor's color and
 * alpha, then tries each setTypeN in turn until one matches; that method calls drawBatch once per
 * quad. Table values are pixel positions inside the texture. drawBatch adds the actor position to
 * get screen space and divides by the actor size to get texture coordinates.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class LevelPassDarkRound extends Actor {

    private int idx;
    int type = 4;  // for Dark-Round
    private Texture texture;
    /**
     * Four consecutive entries of an x table, paired with the same four entries of its y table,
     * give the corners A, B, C, D of one quad; the tables hold 4, 8, 12 and 15 such groups.
     */
    float[]
    coordinate4x = { 0,0,193,193,0,0,193,193,200,200,393,393,200,200,393,393,}, // 假设贴图size为400*400, 左下角为(0,0)点，xy坐标范围都是(0,400)
    coordinate4y = { 0,193,193,0,200,393,393,200,200,393,393,200,0,193,193,0},
    coordinate8x = { 8,8,196.5f,193,0,0,196.5f,0, 0,0,196.5f,0, 193,193,196.5f,8, 385,385,196.5f,200, 393,393,196.5f,393, 393,393,196.5f,393, 200,200,196.5f,385,},
    coordinate8y = { 0,0,196.5f,0, 193,193,196.5f,8,  385,385,196.5f,200,393,393,196.5f,393,393,393,196.5f,393,200,200,196.5f,385, 8,8,196.5f,193, 0,0,196.5f,0},
    coordinate12x ={ 87,87,196.5f,193,0,0,196.5f,78,0,0,196.5f,0, 0,0,196.5f,0, 78,78,196.5f,0, 193,193,196.5f,87, 306,306,196.5f,200, 393,393,196.5f,315, 393,393,196.5f,393, 393,393,196.5f,393,315,315,196.5f,393,200,200,196.5f,306,},
    coordinate12y ={ 0,0,196.5f,0,78,78,196.5f,0,193,193,196.5f,87,306,306,196.5f,200,393,393,196.5f,315,393,393,196.5f,393,393,393,196.5f,393,315,315,196.5f,393,200,200,196.5f,306, 87,87,196.5f,193, 0,0,196.5f,78, 0,0,196.5f,0 },
    coordinate15x = { 113.5f,113.5f,196.5f,193,0,0,196.5f,104.5f,0,0,196.5f,0, 0,0,196.5f,0, 0,0,196.5f,0, 49,49,196.5f,0, 152,152,196.5f,59.5f, 234.5f,234.5f,196.5f,158.5f, 241,241,196.5f,333.5f, 344,344,196.5f,393, 393,393,196.5f,393, 393,393,196.5f,393, 393,393,196.5f,393, 393,393,196.5f,288.5f, 279.5f,279.5f,196.5f,200},
    coordinate15y = { 0,0,196.5f,0,13,13,196.5f,0, 129,129,196.5f,26, 214,214,196.5f,136.5f, 304.5f,304.5f,196.5f,221, 393,393,196.5f,315, 393,393,196.5f,393, 393,393,196.5f,393, 393,393,196.5f,393, 393,393,196.5f,315, 304.5f,304.5f,196.5f,221, 214,214,196.5f,136.5f, 129,129,196.5f,26, 13,13,196.5f,0, 0,0,196.5f,0 };



    private float[] vertices;

    public LevelPassDarkRound(Texture texture) {
        this.texture = texture;
        setSize(texture.getWidth(), texture.getHeight());
        initVertices();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (texture == null) {
            return;
        }

        // store the current batch color
        Color batchColor = batch.getColor().cpy();
        Color color = this.getColor();
        float alpha = parentAlpha * color.a;

        // set the current color
        batch.setColor(color.r, color.g, color.b, alpha);
        // Each setTypeN draws and returns true only when type matches, so at most one table is
        // drawn per frame; a type other than 4, 8, 12 or 15 draws nothing.
        if (!setType4(batch) && !setType8(batch) && !setType12(batch)) {
            setType15(batch);
        }

        // return the batch color to original
        batch.setColor(batchColor);
    }

    /**
     * Fills one quad of 4 vertices × 5 floats (x, y, packed color, u, v) and draws it at once, so
     * the shared 20-float array can be refilled for the next quad. The packed color is the tint
     * set in draw. Example: with a 400-wide actor, Ax 193 gives u 0.4825.
     */
    public void drawBatch(Batch batch, float Ax, float Bx, float Cx, float Dx, float Ay, float By, float Cy, float Dy) {
        // The cursor starts at 1, so the first x goes to index 0 through idx-1 and its y to index
        // 1. After the last v it reads 20, the float count passed to draw.
        idx = 1;
        vertices[idx-1] = getX() + Ax;
        vertices[idx++] = getY() + Ay;
        vertices[idx++] = batch.getPackedColor();
        vertices[idx++] = x2u(Ax);
        vertices[idx++] = y2v(Ay);

        vertices[idx++] = getX() + Bx;
        vertices[idx++] = getY() + By;
        vertices[idx++] = batch.getPackedColor();
        vertices[idx++] = x2u(Bx);
        vertices[idx++] = y2v(By);

        vertices[idx++] = getX() + Cx;
        vertices[idx++] = getY() + Cy;
        vertices[idx++] = batch.getPackedColor();
        vertices[idx++] = x2u(Cx);
        vertices[idx++] = y2v(Cy);

        vertices[idx++] = getX() + Dx;
        vertices[idx++] = getY() + Dy;
        vertices[idx++] = batch.getPackedColor();
        vertices[idx++] = x2u(Dx);
        vertices[idx++] = y2v(Dy);

        batch.draw(texture, vertices, 0, idx);
    }
    public void initVertices() {
        vertices = new float[20];
    }
    public void setType(int num) {
        type = num;
    }
    public boolean setType12(Batch batch) {
        if (type ==12) {
            // The bound 11*4 makes the last i 44, so the loop visits 12 groups and reads up to
            // index 47, the end of the 48-entry table.
            for (int i = 0; i <= 11*4; i += 4) {
                drawBatch(batch, coordinate12x[i],coordinate12x[i+1],coordinate12x[i+2],coordinate12x[i+3], coordinate12y[i],coordinate12y[i+1],coordinate12y[i+2],coordinate12y[i+3]);
            }
            return true;
        }
        return false;
    }
    public boolean setType15(Batch batch) {
        if (type ==15) {
            for (int i = 0; i <= 14*4; i += 4) {
                drawBatch(batch, coordinate15x[i],coordinate15x[i+1],coordinate15x[i+2],coordinate15x[i+3], coordinate15y[i],coordinate15y[i+1],coordinate15y[i+2],coordinate15y[i+3]);
            }
            return true;
        }
        return false;
    }
    public boolean setType4(Batch batch) {
        if (type ==4) {
            for (int i = 0; i <= 3*4; i += 4) {
                drawBatch(batch, coordinate4x[i],coordinate4x[i+1],coordinate4x[i+2],coordinate4x[i+3], coordinate4y[i],coordinate4y[i+1],coordinate4y[i+2],coordinate4y[i+3]);
            }
            return true;
        }
        return false;
    }
    public boolean setType8(Batch batch) {
        if (type ==8) {

            for (int i = 0; i <= 7*4; i += 4) {
                drawBatch(batch, coordinate8x[i],coordinate8x[i+1],coordinate8x[i+2],coordinate8x[i+3], coordinate8y[i],coordinate8y[i+1],coordinate8y[i+2],coordinate8y[i+3]);
            }
            return true;
        }
        return false;
    }
    /**
     * Divides by the actor width, which the constructor set to the texture width; resizing the
     * actor changes this mapping but not the drawn positions.
     */
    public float x2u(float x){
        return x / this.getWidth();
    }
    public float y2v(float y){
        return y / this.getHeight();
    }
}
