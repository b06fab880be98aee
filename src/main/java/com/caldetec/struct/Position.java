package com.caldetec.struct;

/**
 * Four integer coordinates; a grid cell uses x and y. All -1 marks an empty position.
 */
public class Position {
    public int x;
    public int y;
    public int z;
    public int w;

    /**
     * Fields stay 0 here, not the all -1 empty marker.
     */
    public Position() {
    }

    public Position(int x, int y, int z, int w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public void set(Position position) {
        x = position.x;
        y = position.y;
        z = position.z;
        w = position.w;
    }
}
