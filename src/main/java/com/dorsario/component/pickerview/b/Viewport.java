package com.dorsario.component.pickerview.b;

/**
 * Mutable holder with public fields, all zero until set.
 */
public class Viewport {

    /**
     * Viewport position, offset, size
     */
    public int position,offset,size;
}
