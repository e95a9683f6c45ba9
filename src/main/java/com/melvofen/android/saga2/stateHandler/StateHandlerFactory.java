/*
 * Builds one handler for each of eleven game states when it is constructed, all sharing the same
 * Game and Activity, and then hands back the stored instance for a requested state. Because the
 * same handler object is returned every time a state is entered, no handler is created per event.
 * Any state that has no entry makes the lookup fail at once.
 */
package com.melvofen.android.saga2.stateHandler;

import android.app.Activity;

import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.enums.GameState;

import java.util.HashMap;
import java.util.Map;

/**
 * A factory to delegate when an action needs to be dealt with.
 * <p/>
 * This is just cached storage of one state handler per
 * {@link com.melvofen.android.saga2.enums.GameState}.
 */
public class StateHandlerFactory
{
    private Map<GameState, StateHandlerBase> cache = null;

    public StateHandlerFactory(Game game, Activity activity)
    {
        // The map is filled only here, so its contents are fixed once construction finishes.
        cache = new HashMap<GameState, StateHandlerBase>();
        cache.put(GameState.Battle, new BattleStateHandler(game, activity));
        cache.put(GameState.Explore, new ExploreStateHandler(game, activity));
        cache.put(GameState.Menu, new MenuStateHandler(game, activity));
        cache.put(GameState.Dead, new DeadStateHandler(game, activity));
        cache.put(GameState.Shop, new ShopStateHandler(game, activity));
        cache.put(GameState.Message, new MessageStateHandler(game, activity));
        cache.put(GameState.HeroStats, new HeroStatsHandler(game, activity));
        cache.put(GameState.Map, new MapStateHandler(game, activity));
        cache.put(GameState.Inventory, new InventoryStateHandler(game, activity));
        cache.put(GameState.Selling, new SellingStateHandler(game, activity));
        cache.put(GameState.Healer, new HealerStateHandler(game, activity));
    }

    public StateHandlerBase getStateHandler(GameState state)
    {
        // An unregistered state throws an unchecked exception instead of returning null, so a new
        // GameState value needs its own put in the constructor.
        if (!cache.containsKey(state))
        {
            throw new RuntimeException("StateHandlerFactory does not know about the GameState of " + state);
        }

        return cache.get(state);
    }
}
