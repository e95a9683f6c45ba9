/*
 * Pairs an evolution level with the map point whose clearing triggers it; Game's
 * recalcEvolutionLevel methods match these trigger points against the character's cleared
 * hotspots.
 */
package com.melvofen.android.saga2;

public class Evolution {
	
	private int evolutionLevel;
	private MapPoint triggerPoint;
	public Evolution(int evolutionLevel, MapPoint triggerPoint) {
		this.evolutionLevel=evolutionLevel;
		this.triggerPoint=triggerPoint;
	}
	public MapPoint getTriggerPoint() {
		return triggerPoint;
	}
	public void setTriggerPoint(MapPoint triggerPoint) {
		this.triggerPoint = triggerPoint;
	}
	public int getEvolutionLevel() {
		return evolutionLevel;
	}
	public void setEvolutionLevel(int evolutionLevel) {
		this.evolutionLevel = evolutionLevel;
	}

	
}
