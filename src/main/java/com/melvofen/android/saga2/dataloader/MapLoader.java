/*
 * Parses the game's comma-separated text data files from the class path into maps, hot spots,
 * level stats and evolutions, kept in static tables shared across the game. init() must run first:
 * it creates every table, then loads link spots and evolutions. loadMap then reads one map file
 * line by line. Grid and enemy lines are kept for the GameMap, while shop, boss, storyteller,
 * chest and locked lines go into that map's hot-spot table. Level stats load lazily on first
 * request. An exception while reading a file is printed and ends that file's load.
 */
package com.melvofen.android.saga2.dataloader;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.util.SparseArray;

import com.melvofen.android.saga2.Chest;
import com.melvofen.android.saga2.Critter;
import com.melvofen.android.saga2.EasyTrackerWrapper;
import com.melvofen.android.saga2.Evolution;
import com.melvofen.android.saga2.GameMap;
import com.melvofen.android.saga2.HotSpot;
import com.melvofen.android.saga2.LinkHotSpot;
import com.melvofen.android.saga2.MapPoint;
import com.melvofen.android.saga2.Range;
import com.melvofen.android.saga2.Stats;
import com.melvofen.android.saga2.StoryTeller;
import com.melvofen.android.saga2.enums.CritterType;
import com.melvofen.android.saga2.enums.HotSpotType;
import com.melvofen.android.saga2.enums.ItemType;
import com.melvofen.android.saga2.enums.KeyType;
import com.melvofen.android.saga2.enums.ShopType;
import com.melvofen.android.saga2.enums.TileType;
import com.melvofen.android.saga2.item.Armor;
import com.melvofen.android.saga2.item.Item;
import com.melvofen.android.saga2.item.Key;
import com.melvofen.android.saga2.item.Potion;
import com.melvofen.android.saga2.item.Shield;
import com.melvofen.android.saga2.item.Weapon;
import com.melvofen.android.saga2.shop.InventoryShop;
import com.melvofen.android.saga2.shop.ServiceShop;
import com.melvofen.android.saga2.shop.ShopBase;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapLoader {
	private static final String TAG = MapLoader.class.getSimpleName();
	private static final String MAP_PATH = "/com/melvofen/android/saga2/data/maps/";
	/**
	 * Hot spots per map id, keyed by map point. Link spots and map-file spots share one table per
	 * map.
	 */
	private static SparseArray<Map<MapPoint, HotSpot>> hotSpots;
	private static SparseArray<Stats> heroLevelStats;
	private static SparseArray<Stats> enemyLevelStats;
	/**
	 * Last loaded GameMap per map id, reused by loadMap only while its evolution matches the one
	 * requested.
	 */
	private static SparseArray<GameMap> mapCache;
	private static SparseArray<Evolution> evolutionData;

	/**
	 * Replaces every table, discarding cached maps and hot spots, and loads link spots before
	 * evolutions. The tables are null until this runs, so it must precede loadMap and every
	 * getter.
	 */
	public static void init() {
		mapCache = new SparseArray<GameMap>();
		hotSpots = new SparseArray<Map<MapPoint, HotSpot>>();
		heroLevelStats = new SparseArray<Stats>();
		enemyLevelStats = new SparseArray<Stats>();
		evolutionData = new SparseArray<Evolution>();
		loadLinkSpotsData();
		loadEvolutionData();
	}

	/**
	 * A cached map is returned only if its evolution equals the one asked for. Otherwise the best
	 * matching evolution file is parsed and cached in place of the old entry, so alternating
	 * evolutions reparses the file each time.
	 */
	public static GameMap loadMap(Context context, int mapId, int evolution) {
		EasyTrackerWrapper.send(context, "location", "change-map", "" + mapId,
				null);
		GameMap gameMap = null;
		if ((mapCache.get(mapId) != null)
				&& (mapCache.get(mapId).getEvolution() == evolution))
		{
			Log.d(TAG, "Loading map from cache");
			return mapCache.get(mapId);
		} else {
			Log.d(TAG, "Loading map");
			try {
				// Stays 0 when the file has no enemyFrequency line.
				int enemyFrequency = 0;
				String mapName = null;
				String defaultTileData = null;
				List<String> mapData = new ArrayList<String>();
				List<String> enemyData = new ArrayList<String>();

				String fnMap = getEvolutionMapFileName(mapId, evolution);
				InputStream input = MapLoader.class.getResourceAsStream(fnMap);
				// Must exist before the line loop, because the shop, boss, storyteller, chest and
				// locked loaders fetch this table and put into it directly.
				if (hotSpots.get(mapId) == null) {
					hotSpots.put(mapId, new HashMap<MapPoint, HotSpot>());
				}
				BufferedReader fileData = new BufferedReader(
						new InputStreamReader(input));
				String line;
				while ((line = fileData.readLine()) != null) {
					Log.d(TAG, line);
					if ((line.length() == 0) || line.startsWith("#")) {
						// skip blank lines and comments
					} else if (line.startsWith("enemyFrequency")) {
						// This branch is tested before the plain enemy prefix, since an
						// enemyFrequency line also starts with enemy and would otherwise be stored
						// as enemy data.
						String[] values = line.split(",");
						enemyFrequency = Integer.parseInt(values[1]);
					} else if (line.startsWith("enemy")) {
						enemyData.add(line);
					} else if (line.startsWith("default")) {
						defaultTileData = line;
					} else if (line.startsWith("shop")) {
						loadShop(line, mapId);
					} else if (line.startsWith("boss")) {
						loadBoss(line, mapId);
					} else if (line.startsWith("storyteller")) {
						loadStoryteller(line, mapId);
					} else if (line.startsWith("chest")) {
						loadChest(line, mapId);
					} else if (line.startsWith("locked")) {
						loadLocked(line, mapId);
					} else if (line.startsWith("name")) {
						String[] values = line.split(",");
						mapName = values[1];
					} else {
						// A line with no known prefix is kept as a map grid row, in file order.
						mapData.add(line);
					}
				}

				input.close();
				gameMap = new GameMap(mapId, mapName, evolution,
						enemyFrequency, defaultTileData, mapData, enemyData);

			} catch (Exception e) {
				System.err.println("Error: " + e.getMessage());
				e.printStackTrace();
			}
		}
		Log.d(TAG, "Loading map [done]");
		// If parsing threw, gameMap is still null here, and that null is cached and returned.
		mapCache.put(mapId, gameMap);
		return gameMap;
	}

	/**
	 * Searches from the requested evolution down to zero and returns the first file that exists.
	 * For map 5 at evolution 2 it tries evolution_2/5.txt, then evolution_1/5.txt, then
	 * evolution_0/5.txt.
	 */
	private static String getEvolutionMapFileName(int mapId, int evolution) {
		Log.d(TAG, "getEvolutionMapFileName: " + mapId + ", " + evolution);
		for (int i = evolution; i >= 0; i--) {
			String fileName = MAP_PATH + "evolution_" + i + "/" + mapId
					+ ".txt";
			Log.d(TAG, "Looking for file: " + fileName);
			if (MapLoader.class.getResource(fileName) != null) {
				Log.d(TAG, "Using Evolution Map: " + fileName);
				return fileName;
			}
		}
		return MAP_PATH + "evolution_0/" + mapId;
	}

	private static void loadEvolutionData() {
		InputStream input = MapLoader.class.getResourceAsStream(MAP_PATH
				+ "evolutions.txt");

		try {
			BufferedReader fileData = new BufferedReader(new InputStreamReader(
					input));
			String line;
			while ((line = fileData.readLine()) != null) {
				Log.d(TAG, line);
				if ((line.startsWith("#")) || (line.length() == 0)) {
					// skip blank lines and comments
				} else {
					String[] values = line.split(",");
					// Each line is an evolution id followed by the map point of the spot that
					// triggers it, given as one field.
					MapPoint triggerPoint = new MapPoint(values[1]);
					// Keyed by the evolution id, which is also stored inside the Evolution.
					evolutionData.put(Integer.parseInt(values[0]),
							new Evolution(Integer.parseInt(values[0]), triggerPoint));
				}
			}
			// Close the file
			input.close();
		} catch (Exception e) {
			System.err.println("Error reading evolution file: " + e.getMessage());
			e.printStackTrace();
		}

	}

	// shop,x,y,TYPE followed by the item fields of that shop type
	private static void loadShop(String line, int map) {
		// Fields 1 and 2 are the spot's x and y on this map. Field 3 must name a ShopType
		// constant, or valueOf throws and the whole map load stops.
		String[] values = line.split(",");
		MapPoint location = new MapPoint(map, new Point(Integer
				.parseInt(values[1]), Integer.parseInt(values[2])));
		Map<MapPoint, HotSpot> mapSpots = hotSpots.get(map);
		ShopBase shop = null;
		ShopType type = ShopType.valueOf(values[3]);
		int offset = 4;
		InventoryShop inventoryShop = null;

		switch (type) {
		case HEALER:
			// A healer reads only field 4 as its number, and a buyer gets 0 with no further
			// fields.
			shop = new ServiceShop(type, Integer.parseInt(values[4]));
			break;
		case BUYER:
			shop = new ServiceShop(type, 0);
			break;
		case WEAPON:
			inventoryShop = new InventoryShop(type);
			shop = inventoryShop;
			// Each weapon consumes three fields: the body steps i past name and cost, and the
			// loop's own increment steps past the range. With Club,10,1~4~0 starting at 4, the
			// name is field 4, the cost field 5 and the range field 6, and the next item starts at
			// 7.
			for (int i = offset; i < values.length; i++) {
				inventoryShop.getInventory().add(
						new Weapon(values[i++], Integer.parseInt(values[i++]),
								new Range(values[i])));
			}
			break;
		case ARMOR:
			inventoryShop = new InventoryShop(type);
			shop = inventoryShop;
			for (int i = offset; i < values.length; i++) {
				// Same three-field stride as weapons: a name and two numbers.
				inventoryShop.getInventory().add(
						new Armor(values[i++], Integer.parseInt(values[i++]),
								Integer.parseInt(values[i])));
			}
			break;
		case SHIELD:
			inventoryShop = new InventoryShop(type);
			shop = inventoryShop;
			for (int i = offset; i < values.length; i++) {
				inventoryShop.getInventory().add(
						new Shield(values[i++], Integer.parseInt(values[i++]),
								Integer.parseInt(values[i])));
			}
			break;
		case POTION:
			inventoryShop = new InventoryShop(type);
			shop = inventoryShop;
			// Potions use a two-field stride, two numbers per potion.
			for (int i = offset; i < values.length; i++) {
				inventoryShop.getInventory().add(
						new Potion(Integer.parseInt(values[i++]), Integer
								.parseInt(values[i])));
			}
			break;

		}
		// Replaces any hot spot already at this location.
		mapSpots.put(location, new HotSpot(HotSpotType.SHOP, shop));
	}

	// storyteller,king,22,13,hello^ my name is king the second.~goodbye^ friend
	private static void loadStoryteller(String line, int map) {
		// Fields are kind, x, y and message text. Any kind other than king gives a peasant tile.
		String[] values = line.split(",");
		MapPoint location = new MapPoint(map, new Point(Integer
				.parseInt(values[2]), Integer.parseInt(values[3])));
		Map<MapPoint, HotSpot> mapSpots = hotSpots.get(map);
		TileType type = "king".equals(values[1]) ? TileType.KING
				: TileType.PEASANT;
		// Since commas split fields, a comma inside a message is written as ^, and ~ separates
		// messages. The sample above yields "hello, my name is king the second." and "goodbye,
		// friend".
		String[] startMsg = values[4].replace('^', ',').split("~");

		// The first line for a location creates the storyteller. A later line for the same spot
		// that has a sixth field makes its messages the end messages, shown once that field's map
		// point is among the character's cleared hotspots. A repeat line without that field is
		// ignored.
		if (!mapSpots.containsKey(location)) {
			mapSpots.put(location, new HotSpot(HotSpotType.STORYTELLER,
					new StoryTeller(type, startMsg)));
		} else if (values.length > 5) {
			StoryTeller st = (StoryTeller) mapSpots.get(location).getSpotData();
			st.addEndMessage(new MapPoint(values[5]), startMsg);
		}

	}

	// chest,x,y,gold followed by TYPE,fields pairs
	private static void loadChest(String line, int map) {
		Log.d(TAG, "Loading chest: " + line);
		String[] values = line.split(",");
		MapPoint location = new MapPoint(map, new Point(Integer
				.parseInt(values[1]), Integer.parseInt(values[2])));
		Map<MapPoint, HotSpot> mapSpots = hotSpots.get(map);
		Chest chest = new Chest();
		// Field 3 is the gold. From field 4 on, fields come in pairs: an ItemType name, then one
		// ~-separated value holding that item's own fields.
		chest.setGold(Integer.parseInt(values[3]));

		List<Item> inventory = chest.getInventory();
		// i advances only inside the body, two fields per item. For example, KEY,50 adds a key
		// built with 50 and KeyType.REGULAR, because the value has no second sub-field.
		for (int i = 4; i < values.length;) {
			ItemType type = ItemType.valueOf(values[i++]);
			String[] vals = values[i++].split("~");

			switch (type) {
			case KEY:
				int cost = Integer.parseInt(vals[0]);
				KeyType keyType = KeyType.REGULAR;
				if (vals.length > 1)
					keyType = KeyType.fromString(vals[1]);
				inventory.add(new Key(cost, keyType));
				break;
			case POTION:
				inventory.add(new Potion(Integer.parseInt(vals[0]), Integer
						.parseInt(vals[1])));
				break;
			case WEAPON:
				inventory.add(new Weapon(vals[0], Integer.parseInt(vals[1]),
						new Range(vals[2])));
				break;
			// Armor and shield take a name and two numbers from the ~-separated value.
			case ARMOR:
				inventory.add(new Armor(vals[0], Integer.parseInt(vals[1]), Integer
						.parseInt(vals[2])));
				break;
			case SHIELD:
				inventory.add(new Shield(vals[0], Integer.parseInt(vals[1]),
						Integer.parseInt(vals[2])));
				break;
			}
		}
		// Replaces any hot spot already at this location.
		mapSpots.put(location, new HotSpot(HotSpotType.CHEST, chest));
	}

	private static void loadLocked(String line, int map) {
		Log.d(TAG, "Loading locked: " + line);
		String[] values = line.split(",");
		MapPoint location = new MapPoint(map, new Point(Integer
				.parseInt(values[1]), Integer.parseInt(values[2])));
		Map<MapPoint, HotSpot> mapSpots = hotSpots.get(map);
		HotSpotType type = HotSpotType.LOCKED;
		// A fourth field equal to blessed gives a BLESSEDLOCKED spot; either kind carries no data.
		if (values.length > 3 && "blessed".equals(values[3]))
			type = HotSpotType.BLESSEDLOCKED;
		mapSpots.put(location, new HotSpot(type, null));
	}

	// boss,3,8,TREE,6,50,5,5,1~4~0,1,1500
	// boss,4,8,GOBLIN,7,70,6,3,1~5~0,2,1500
	// boss,5,8,GHOST,8,50,9,6,1~4~0,4,1500
	// boss,6,8,FROG,9,100,11,10,1~6~0,3,1500
	// boss,7,8,FROG,10,150,13,13,1~8~0,5,1500
	private static void loadBoss(String line, int map) {
		// Field order is x, y, critter type, level, gold, hp, str, attack range, def, exp. The
		// first sample gives a level 6 TREE at 3,8 with 50 gold, 5 hp, 5 str, range 1~4~0, def 1
		// and 1500 exp.
		String[] values = line.split(",");

		// location
		MapPoint location = new MapPoint(map, new Point(Integer
				.parseInt(values[1]), Integer.parseInt(values[2])));
		Map<MapPoint, HotSpot> mapSpots = hotSpots.get(map);

		// Boss Attributes
		CritterType type = CritterType.fromString(values[3]);
		int lvl = Integer.parseInt(values[4]);
		int gold = Integer.parseInt(values[5]);
		int hp = Integer.parseInt(values[6]);
		int str = Integer.parseInt(values[7]);
		Range atkRange = new Range(values[8]);
		int def = Integer.parseInt(values[9]);
		int exp = Integer.parseInt(values[10]);

		// The boss's hit points fill both the maximum and the current hit points.
		Critter boss = new Critter(type, lvl, str, atkRange, def, gold, hp,
				hp, exp);
		boss.setBoss(true);
		// Replaces any hot spot already at this location.
		mapSpots.put(location, new HotSpot(HotSpotType.BOSS, boss));
	}

	/**
	 * Returns the live table itself, so callers see spots added by later map loads.
	 */
	public static SparseArray<Map<MapPoint, HotSpot>> getHotSpots() {
		return hotSpots;
	}

	public static SparseArray<Stats> getHeroLevelData() {
		// One loadLevelData call fills both hero and enemy tables, so whichever getter runs first
		// loads both. A table still empty afterwards triggers another read on each call.
		if (heroLevelStats.size() == 0) {
			loadLevelData();
		}
		return heroLevelStats;
	}

	public static SparseArray<Stats> getEnemyLevelData() {
		if (enemyLevelStats.size() == 0) {
			loadLevelData();
		}
		return enemyLevelStats;
	}

	private static void loadLevelData() {
		Log.d(TAG, "Loading level data");
		InputStream input = MapLoader.class.getResourceAsStream(MAP_PATH
				+ "levelup.txt");

		try {
			BufferedReader fileData = new BufferedReader(new InputStreamReader(
					input));
			String line;
			while ((line = fileData.readLine()) != null) {
				if ((line.startsWith("#")) || (line.length() == 0)) {
					// skip blank lines and comments
				} else {
					// Fields are owner, level, hp, str, def, exp. The Stats constructor takes str
					// before hp, so those two swap places. Enemy lines add gold and an attack
					// range, and owners other than hero and enemy are skipped.
					String[] values = line.split(",");
					String owner = values[0];
					int level = Integer.parseInt(values[1]);
					int hp = Integer.parseInt(values[2]);
					int str = Integer.parseInt(values[3]);
					int def = Integer.parseInt(values[4]);
					int exp = Integer.parseInt(values[5]);
					Stats stats = new Stats(str, hp, def, exp);
					if ("hero".equals(owner)) {
						heroLevelStats.put(level, stats);
					} else if ("enemy".equals(owner)) {
						int gold = Integer.parseInt(values[6]);
						Range atkRange = new Range(values[7]);
						stats.setGold(gold);
						stats.setAtk(atkRange);
						enemyLevelStats.put(level, stats);
					}
				}
			}
			// Close the file
			input.close();
			Log.d(TAG, "Loading level data [done]");
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	private static void loadLinkSpotsData() {
		Log.d(TAG, "Loading link spots data");
		InputStream input = MapLoader.class.getResourceAsStream(MAP_PATH
				+ "linkSpots.txt");

		try {
			BufferedReader fileData = new BufferedReader(new InputStreamReader(
					input));
			String line;
			while ((line = fileData.readLine()) != null) {
				Log.d(TAG, line);
				if ((line.startsWith("#")) || (line.length() == 0)) {
					// skip blank lines and comments
				} else {
					// Fields are kind, source map, x, y, target map, x, y. Every line links source
					// to target, and only kind lnk also adds the link back from target to source.
					String[] values = line.split(",");
					int fromId = Integer.parseInt(values[1]);
					MapPoint fromPoint = new MapPoint(fromId, new Point(Integer
							.parseInt(values[2]), Integer.parseInt(values[3])));
					int toId = Integer.parseInt(values[4]);
					int toX = Integer.parseInt(values[5]);
					int toY = Integer.parseInt(values[6]);

					// Created on demand, since link spots load before any map file and may name
					// maps that have no table yet.
					if (hotSpots.get(fromId) == null) {
						hotSpots.put(fromId, new HashMap<MapPoint, HotSpot>());
					}
					hotSpots.get(fromId).put(
							fromPoint,
							new HotSpot(HotSpotType.LINK, new LinkHotSpot(toId,
									new Point(toX, toY))));
					// "lnk" lines are two-way: also link back from the target
					if ("lnk".equals(values[0])) {
						if (hotSpots.get(toId) == null) {
							hotSpots.put(toId, new HashMap<MapPoint, HotSpot>());
						}
						hotSpots.get(toId).put(
								new MapPoint(toId, new Point(toX, toY)),
								new HotSpot(HotSpotType.LINK, new LinkHotSpot(
										fromId, fromPoint)));
					}
				}
			}
			// Close the file
			input.close();
			Log.d(TAG, "Loading link spots data [done]");
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Returns the enemy table without the lazy load done by getEnemyLevelData, so it is empty
	 * until level data has been read.
	 */
	public static SparseArray<Stats> getEnemyLevelStats() {
		return enemyLevelStats;
	}

	/**
	 * Filled by init and keyed by evolution id.
	 */
	public static SparseArray<Evolution> getEvolutionData() {
		return evolutionData;
	}

}
