/*
 * Lists the kinds of map hot spot. Each kind says whether it blocks movement and gives the label
 * shown for acting on it, such as Go or Fight.
 */
package com.melvofen.android.saga2.enums;

public enum HotSpotType {

    LINK(false, "Go"),
    SHOP(false, "Enter"),
    BOSS(true, "Fight"),
    STORYTELLER(true, "Talk"),
    CHEST(true, "Open"),
    LOCKED(true, "Look"),
    BLESSEDLOCKED(true, "Look");

    /**
     * This is false only for LINK and SHOP. LOCKED and BLESSEDLOCKED share the label Look.
     */
    private final boolean blocking;
    private final String actionText;

    HotSpotType(boolean blocking, String actionText) {
        this.blocking = blocking;
        this.actionText = actionText;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public String getActionText() {
        return actionText;
    }

}
