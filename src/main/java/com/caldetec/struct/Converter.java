/*
 * Holds one value of any type, fixed at construction and read through getKey.
 */
package com.caldetec.struct;

public class Converter<T> {
    private T key;
    public Converter(T key){
        this.key = key;
    }

    public T getKey() {
        return key;
    }
}
