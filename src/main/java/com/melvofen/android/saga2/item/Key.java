package com.melvofen.android.saga2.item;

import android.content.Context;

import com.melvofen.android.saga2.Character;
import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.HotSpot;
import com.melvofen.android.saga2.MapPoint;
import com.melvofen.android.saga2.dataloader.MapLoader;
import com.melvofen.android.saga2.enums.HotSpotType;
import com.melvofen.android.saga2.enums.ItemType;
import com.melvofen.android.saga2.enums.KeyType;

import java.util.Map;

/**
 * A regular key is used up on one locked door; a blessed key is kept.
 */
public class Key extends UsableItem {

    private KeyType keyType;

    public Key(int cost, KeyType keyType) {
        super(ItemType.KEY, keyType.getName(), cost);
        this.keyType = keyType;
    }

    @Override
    public String getInfo() {
        switch (keyType) {
            case BLESSED:
                return "Use to open any locked blessed door";
            case REGULAR:
            default:
                return "Use to open one locked door";
        }
    }

    @Override
    public String use(Context context, Game game) {
        Character character = game.getCharacter();
        // Hot spots are looked up per map by its id, then by map point.
        Map<MapPoint, HotSpot> map = MapLoader.getHotSpots().get(game.getCurrentMap(context).getMapId());
        // The door must be on the tile the hero is facing.
        MapPoint point = character.getLookLocation();

        // A regular key is used up on a locked door; a blessed key opens blessed doors and is kept
        if (map.containsKey(point)) {
            HotSpot hotspot = map.get(point);
            if (KeyType.REGULAR.equals(keyType) && HotSpotType.LOCKED.equals(hotspot.getType()) && !character.getClearedHotspots().contains(point)) {
                character.getInventory().remove(this);
                // Adding the point to the cleared hot spots is what unlocks the door; the map
                // itself is not changed.
                character.getClearedHotspots().add(point);
                return "The door has been unlocked.";
            } else if (KeyType.BLESSED.equals(keyType) && HotSpotType.BLESSEDLOCKED.equals(hotspot.getType())) {
                character.getClearedHotspots().add(point);
                return "The blessed door has been unlocked.";
            }
        }

        // If we didn't return above the door wasn't unlocked. You can't use this here.
        return "You cannot use this here.";
    }
}
