/*
 * Handles button presses while the hero walks the map: buttons either switch to another game
 * state, move one tile through doMove, or interact with a hot spot through doLook. doMove checks
 * the target tile and any blocking hot spot against the hero's cleared set before moving, and may
 * start random battles. doLook picks the hot spot to act on and dispatches on its type to travel,
 * fights, chests, shops, storytellers or locked-door messages. Many outcomes are queued with
 * game.addMessage and shown by switching to the Message state.
 */
package com.melvofen.android.saga2.stateHandler;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.melvofen.android.saga2.Character;
import com.melvofen.android.saga2.Chest;
import com.melvofen.android.saga2.Critter;
import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.HotSpot;
import com.melvofen.android.saga2.MapPoint;
import com.melvofen.android.saga2.R;
import com.melvofen.android.saga2.StoryTeller;
import com.melvofen.android.saga2.dataloader.MapLoader;
import com.melvofen.android.saga2.enums.Direction;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.enums.HotSpotType;
import com.melvofen.android.saga2.exception.InventoryFullException;
import com.melvofen.android.saga2.exception.QuitRequestException;
import com.melvofen.android.saga2.exception.SaveRequestException;
import com.melvofen.android.saga2.item.Item;
import com.melvofen.android.saga2.shop.ShopBase;

import java.util.Map;

public class ExploreStateHandler extends StateHandlerBase {

    private static final String TAG = ExploreStateHandler.class.getSimpleName();

    public ExploreStateHandler(final Game game, final Activity ctx) {
        super(game, ctx);
    }

    /**
     * Returns a message for the player, or null when the button only changes state.
     */
    public String doAction(final int buttonId) throws QuitRequestException, SaveRequestException {
        String results = null;

        switch (buttonId) {
            case R.id.button1:
                // Show hero
                game.setGameState(GameState.HeroStats);
                break;
            case R.id.button2:
                // Move North
                results = doMove(Direction.NORTH);
                break;
            case R.id.button3:
                // Show items
                if (game.getCharacter().getInventory().size() == 0) {
                    // inventory is empty.
                    results = "Inventory is currently empty.";
                } else {
                    game.setGameState(GameState.Inventory);
                    activity.findViewById(R.id.heroLayout).setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.button4:
                // Move West
                results = doMove(Direction.WEST);
                break;
            case R.id.button5:
                // look/attack
                results = doLook();
                break;
            case R.id.button6:
                // Move East
                results = doMove(Direction.EAST);
                break;
            case R.id.button8:
                // Move South
                results = doMove(Direction.SOUTH);
                break;
            case R.id.button9:
                // Quit
                throw new QuitRequestException();
            case R.id.button7:
                // Save
                throw new SaveRequestException();
            default:
                // No-op
                break;
        }
        return results;
    }

    private String doMove(final Direction movingDirection) {
        final Character character = game.getCharacter();
        // The new direction stays even when the move is refused below.
        character.setDirection(movingDirection);

        final MapPoint charLocation = character.getLocation();
        final MapPoint lookLocation = character.getLookLocation();

        Log.d(TAG, "Dir: " + character.getDirection() + " charLoc: " + charLocation + " lookLoc: " + lookLocation);

        String results = "";

        // Target tile must be walkable and on the map
        if (!game.getCurrentMap(activity).get(lookLocation.x, lookLocation.y).movable() ||
                !game.getCurrentMap(activity).isInBounds(lookLocation.x, lookLocation.y)) {
            return "You cannot move here";
        }

        // only allow move if accessible hot spot.  Bosses must be defeated.
        final Map<MapPoint, HotSpot> mapLocations = MapLoader.getHotSpots().get(game.getCurrentMap(activity).getMapId());
        Log.d(TAG, "containsKey: " + mapLocations.containsKey(lookLocation));
        // Moving is allowed onto a tile with no hot spot, a non-blocking one, or one in the
        // cleared set. A blocking hot spot stays impassable until a boss victory or an opened
        // chest adds the tile to the cleared set.
        if (!mapLocations.containsKey(lookLocation) || !mapLocations.get(lookLocation).getType().isBlocking() || character.getClearedHotspots().contains(lookLocation)) {
            character.setLocation(lookLocation);
            // Each tile stepped on is added to the explored collection.
            character.getExplored().add(character.getLocation());

            // Random battles happen only on maps that list critter types; otherwise an empty
            // message is returned.
            if (game.getCurrentMap(activity).getCritterTypes().size() > 0) {
                results = game.doBattles(activity);
            }
        }
        return results;
    }

    /**
     * Returns null when the outcome is queued as messages or only a state change, or a direct
     * message otherwise.
     */
    private String doLook() {
        String results = null;

        final Character character = game.getCharacter();
        final MapPoint charLocation = character.getLocation();

        // easter egg
        if ((charLocation.getMap() == 0) && (charLocation.x == 27) && (charLocation.y == 37) && (character.getExp() == 2)) {
            // This replaces the gold total rather than adding to it.
            character.setGold(1000000);
            return "Tons of gold added...";
        }

        final Map<MapPoint, HotSpot> mapLocations = MapLoader.getHotSpots().get(charLocation.getMap());
        // Find any related hot spot:
        // either an uncleared one at the character's location,
        // or an uncleared blocking one at the looked-at location.

        final HotSpot lookThis;

        MapPoint lookLocation = null;
        // The hero's own tile takes priority over the faced tile, and the faced tile counts only
        // when its hot spot is blocking; cleared spots are ignored on both tiles.
        if (mapLocations.containsKey(charLocation) && !character.getClearedHotspots().contains(charLocation)) {
            lookThis = mapLocations.get(charLocation);
        } else {
            lookLocation = character.getLookLocation();
            if (mapLocations.containsKey(lookLocation) &&
                    mapLocations.get(lookLocation).getType().isBlocking() &&
                    !character.getClearedHotspots().contains(lookLocation)) {
                lookThis = mapLocations.get(lookLocation);
            } else {
                lookThis = null;
            }
        }

        if (lookThis == null) {
            return "";
        }
        switch (lookThis.getType()) {
            case LINK:
                // Link to other world
                final MapPoint linkSpot = (MapPoint) lookThis.getSpotData();
                Log.d(TAG, "Hit link at: " + charLocation + ".  Transferred to world " + linkSpot.getMap() + " " + linkSpot);
                // World id changed
                charLocation.setMap(linkSpot.getMap());

                charLocation.set(linkSpot.x, linkSpot.y);
                break;
            case BOSS:
                // Start battle
                game.setGameState(GameState.Battle);
                final Critter newCritter = (Critter) lookThis.getSpotData();
                // Full health for a boss
                newCritter.setHitPoints(newCritter.getMaxHitPoints());
                game.setCurrentEnemy(newCritter);
                return "Let's slay this thing!";
            case CHEST:
                // open
                // Get chest, and set messages
                final Chest chest = (Chest) lookThis.getSpotData();
                // All or nothing: a chest with 3 items and 2 free slots gives nothing, not even
                // its gold, and is not cleared, so it can be opened later.
                if (character.getInventoryAvailability() < chest.getInventory().size()) {
                    game.addMessage("The chest contains " + chest.getInventory().size() + " items which is more than your available space of " + character.getInventoryAvailability());
                    game.addMessage("You need to discard or sell items to free up space.");
                    game.setGameState(GameState.Message);
                    return null;
                }
                game.addMessage("You opened the chest:");
                if (chest.getGold() > 0) {
                    game.addMessage("You found " + chest.getGold() + " gold!");
                    // Gold is added before items are tried.
                    character.setGold(character.getGold() + chest.getGold());
                }
                // attempt to add to inventory
                for (int i = 0; i < chest.getInventory().size(); i++) {
                    final Item chestItem = chest.getInventory().get(i);
                    try {
                        character.addInventoryItem(chestItem);
                        game.addMessage("You found a " + chestItem.getItemName());
                    } catch (InventoryFullException e) {
                        // Inventory is full.
                    }
                }
                // The tile to clear follows how the chest was found: a blocking chest was reached
                // through the faced tile, a non-blocking one through the hero's own tile. Once
                // cleared, doLook no longer selects the chest, so it cannot be looted twice.
                if (HotSpotType.CHEST.isBlocking()) {
                    character.getClearedHotspots().add(lookLocation);
                } else {
                    character.getClearedHotspots().add(charLocation);
                }
                game.setGameState(GameState.Message);
                break;
            case SHOP:
                final ShopBase shopBase = (ShopBase) lookThis.getSpotData();
                switch (shopBase.getShopType()) {
                    case BUYER:
                        // sell
                        if (character.getInventory().size() == 0) {
                            results = "You have nothing to sell.";
                        } else {
                            game.setGameState(GameState.Selling);
                            results = "Lets have a look at your goods!";
                        }
                        break;
                    case HEALER:
                        // heal
                        game.setGameState(GameState.Healer);
                        break;
                    case ARMOR:
                    case WEAPON:
                    case POTION:
                    case SHIELD:
                        // buy
                        game.setCurrentShop(shopBase);
                        game.setGameState(GameState.Shop);
                        results = "Welcome to the store!";
                        break;
                    default:
                        // no-op
                        break;
                }
                break;
            case STORYTELLER:
                final StoryTeller storyTeller = (StoryTeller) lookThis.getSpotData();
                // getMessages takes the character, so the lines shown can depend on the hero.
                for (int i = 0; i < storyTeller.getMessages(character).length; i++) {
                    game.addMessage(storyTeller.getMessages(character)[i]);
                }
                game.setGameState(GameState.Message);
                break;
            case BLESSEDLOCKED:
                // Locked doors only report a message here; opening them is left to key items.
                results = "Locked blessed door.  Use a blessed key to open it.";
                break;
            case LOCKED:
                // locked door
                results = "Locked door.  Use a key to open it.";
                break;
            default:
                // No-op
                break;
        }
        return results;
    }

}
