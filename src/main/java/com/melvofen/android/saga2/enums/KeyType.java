/*
 * Lists the key kinds with their display names. fromString maps a name back to its constant by an
 * exact, case-sensitive match and throws a RuntimeException when none matches.
 */
package com.melvofen.android.saga2.enums;

public enum KeyType {

    REGULAR("Key"),
    BLESSED("Blessed Key");

    private String name;

    KeyType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static KeyType fromString(String name) {
        for (KeyType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        throw new RuntimeException("Invalid KeyType defined in hotSpots: " + name);
    }

}
