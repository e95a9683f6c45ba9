/*
 * Builds a fixed tile grid and an encounter table for one map from text rows. Each row string is
 * one y and each character one x, stored as map[x][y], so the width is the first row's length and
 * the height is the row count. get returns the default tile outside the grid, and Game reads the
 * critter table and enemy frequency to spawn battles.
 */
package com.melvofen.android.saga2;

import com.melvofen.android.saga2.enums.CritterType;
import com.melvofen.android.saga2.enums.TileType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameMap {

	private final TileType[][] map;
	private final Map<CritterType, Range> critterTypes = new HashMap<CritterType, Range>();
	private final TileType defaultTile;
	private final int mapId;
	private final int enemyFrequency;
	private final String mapName;
	private final int evolution;
	public GameMap(int mapId, String mapName, int evolution, int enemyFrequency, String defaultTileData, List<String> mapData, List<String> critterData) {
		this.mapId=mapId;
		this.mapName=mapName;
		this.evolution=evolution;
		this.enemyFrequency=enemyFrequency;
		// Only the second comma-separated field is used, and only its first character, which
		// TileType.fromChar decodes.
		String[] defaultTileArr = defaultTileData.split(",");
		this.defaultTile=TileType.fromChar(defaultTileArr[1].charAt(0));
		map = new TileType[mapData.get(0).length()][mapData.size()];
		for (int y=0; y<mapData.size(); y++){
			for (int x=0; x<mapData.get(y).length(); x++){
				map[x][y]=TileType.fromChar(mapData.get(y).charAt(x));
			}
		}
		// Each critter line holds an ignored first field, a lower and an upper level, then critter
		// names that all share that range; a name repeated on a later line replaces its earlier
		// range.
		for (int l=0; l<critterData.size(); l++){
			String[] critterDataArr = critterData.get(l).split(",");
			int lower = Integer.parseInt(critterDataArr[1]);
			int upper = Integer.parseInt(critterDataArr[2]);
			for (int i=0; i< critterDataArr.length-3; i++){
				critterTypes.put(CritterType.fromString(critterDataArr[i+3]),new Range(lower,upper));
			}
		}
	}
	public TileType get(int x, int y){
		if (x<0 || x>=getWidth() || y<0 || y>=getHeight()){
			return defaultTile;
		}
		return map[x][y];
	}
	
	public boolean isInBounds(int x, int y) {
        return  (x >= 0 && (x < getWidth()) && y >= 0 && (y < getHeight()));

    }
	public int getWidth() {
		return map.length;
	}
	public int getHeight() {
		return map[0].length;
	}
	public Map<CritterType, Range> getCritterTypes() {
		return critterTypes;
	}
	public int getMapId() {
		return mapId;
	}
	public TileType getDefaultTile() {
		return defaultTile;
	}
	public int getEnemyFrequency() {
		return enemyFrequency;
	}
	public int getEvolution() {
		return evolution;
	}
	public String getMapName() {
		return mapName;
	}
}
