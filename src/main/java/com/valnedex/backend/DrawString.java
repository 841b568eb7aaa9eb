/*
 * Three anchor positions, each carrying a fraction of 0, 0.5 or 1 returned by getDifference.
 */
package com.valnedex.backend;

public enum DrawString {
    BEGIN(0.0f), MIDDLE(0.5f), END(1.0f);
    
    private float difference;
    
    private DrawString(float difference) {
        this.difference = difference;
    }
    
    public float getDifference() {
        return difference;
    }
}
