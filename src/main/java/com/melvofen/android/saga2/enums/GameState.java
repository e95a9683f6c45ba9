/*
 * Names the modes the game can be in and carries no extra data.
 */
package com.melvofen.android.saga2.enums;

public enum GameState {
    Menu, Explore, Battle, Dead, Shop, Message, HeroStats, Map, Inventory, Selling, Healer
}
