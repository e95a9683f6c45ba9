/*
 * A checked exception that records the capacity of an inventory that could not take another item.
 */
package com.melvofen.android.saga2.exception;

public class InventoryFullException extends Exception{

    private int maxSize;

    public InventoryFullException(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
