/*
 * Holds a storyteller's tile type and messages. Start messages are returned until addEndMessage
 * sets a quest location that the character has cleared.
 */
package com.melvofen.android.saga2;

import com.melvofen.android.saga2.enums.TileType;

public class StoryTeller {
	private String[] endMessages;
	private MapPoint questLoc;
	private String[] startMessages;
	private TileType type;

	public StoryTeller(TileType type, String[] startMessages) {
		this.startMessages = startMessages;
		this.type = type;
	}
	public void addEndMessage(MapPoint questLoc, String[] endMessages) {
		this.questLoc = questLoc;
		this.endMessages = endMessages;
	}
	public String[] getMessages(Character character) {
		// With no end message added, questLoc stays null and start messages are returned.
		if (questLoc != null && character.getClearedHotspots().contains(questLoc)) {
			return endMessages;
		}
		return startMessages;
	}
	public TileType getType() {
		return type;
	}
}
