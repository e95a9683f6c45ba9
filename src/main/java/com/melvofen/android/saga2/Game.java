/*
 * Holds the running session state around one Character: the game state, the cached current map,
 * the current enemy and shop, and a queue of wrapped text messages. doBattles decides on each call
 * whether a random encounter starts, building a Critter from the map's critter ranges and
 * MapLoader enemy level data scaled by calcRandomStat. getCurrentMap loads maps lazily through
 * MapLoader at the character's evolution, which the recalcEvolutionLevel methods derive from
 * cleared hotspots. setCharacter must be called before any of these, since they all read the
 * character.
 */
package com.melvofen.android.saga2;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.melvofen.android.saga2.dataloader.MapLoader;
import com.melvofen.android.saga2.enums.CritterType;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.shop.ShopBase;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

public class Game {

	Random rnd = new Random();
	
	private static final String TAG = Game.class.getSimpleName();
	private Character character;
	private Queue<String> messageQueue = new LinkedList<String>();
	
	private boolean showHeroStats;
	private GameMap currentMap;
	private Critter currentEnemy;
	private ShopBase currentShop;
	
	public Character getCharacter() {
		return character;
	}

	public void setCharacter(Character character) {
		this.character = character;
	}

	private GameState gameState;
	
	
	/**
	 * Static, so the countdown is shared by every Game instance.
	 */
	private static int lastBattleCountdown=3;
	private static int lastBattleCountdownMax=3;
	
	public GameState getGameState() {
		return gameState;
	}

	public void setGameState(GameState gameState) {
		this.gameState = gameState;
	}

	/**
	 * Each call either decrements the countdown or, once it is 0 or below, rolls 0 to 99 against
	 * the map's enemy frequency as a percent. Example: starting from 3 the first three calls only
	 * count down, and the fourth may roll. A failed roll also decrements, so the count keeps
	 * falling below 0. An existing enemy is kept, not replaced. Returns an empty string when no
	 * battle starts.
	 */
	public String doBattles(Context ctx) {
		if (lastBattleCountdown<=0 && rnd.nextInt(100) < getCurrentMap(ctx).getEnemyFrequency() && getCurrentMap(ctx).getCritterTypes().size()>0){
			lastBattleCountdown=lastBattleCountdownMax;
			if (getCurrentEnemy()==null){
				Map<CritterType,Range> cTypes = getCurrentMap(ctx).getCritterTypes();
				int level ;
				int rndIdx = rnd.nextInt(cTypes.size());
				CritterType cType = (CritterType) cTypes.keySet().toArray()[rndIdx];
				int rndRng = cTypes.get(cType).max-cTypes.get(cType).min;
				// nextInt(range)+min yields min through max-1, so a range of 2 to 5 gives level 2,
				// 3 or 4; when max equals min the level is min.
				if (rndRng>0){
					level = rnd.nextInt(rndRng)+cTypes.get(cType).min;
				} else {
					level =  cTypes.get(cType).min;
				}
				Stats stats = MapLoader.getEnemyLevelData().get(level);
				int gold = calcRandomStat(stats.getGold(), cType.getGold());
				int maxHp= calcRandomStat(stats.getHp(), cType.getHp());
				int str  = calcRandomStat(stats.getStr(), cType.getStr());
				int def  = calcRandomStat(stats.getDef(), cType.getDef());
				int exp  = calcRandomStat(stats.getExp(), cType.getExp());
				
				setCurrentEnemy(new Critter(cType,level,str,stats.getAtk(),def,gold,maxHp,maxHp,exp));
				Log.d(TAG,String.format("New enemy generated - hp: %d gold: %d str: %d def: %d exp: %d", maxHp, gold, str, def, exp));
				Log.d(TAG,"Generating enemy [done]");
			}
			setGameState(GameState.Battle);
			return "You have entered battle.";
		} else {
			lastBattleCountdown--;
		}
		return "";
	}
	/**
	 * Scales base up by inc percent, rounded down, then picks uniformly from 90% of that value,
	 * rounded, up to one below it. Example: base 50 and inc 20 give 60, lower 54, range 6, result
	 * 54 to 59. With 5, lower is round(4.5)=5, range 0, and 5 is returned.
	 */
	private int calcRandomStat(int base, int inc){
		int statTmp= (int)Math.floor(base*(1+(1.0*inc)/100));
		int lower = Math.round(statTmp* 0.9f);
		int range = statTmp-lower;
		if (range>0){
			statTmp=lower+rnd.nextInt(range);
		} else {
			statTmp=lower;
		}
		return statTmp;
	}
	
	public boolean isShowHeroStats() {
		return showHeroStats;
	}

	public void setShowHeroStats(boolean showHeroStats) {
		this.showHeroStats = showHeroStats;
	}

	public Critter getCurrentEnemy() {
		return currentEnemy;
	}

	public void setCurrentEnemy(Critter currentEnemy) {
		this.currentEnemy = currentEnemy;
	}

	public GameMap getCurrentMap(Context ctx) {
		// Reloads only when nothing is cached or the character is on a different map id, so an
		// evolution change on the same map keeps the cached map.
		if ((this.currentMap==null || this.currentMap.getMapId()!=this.getCharacter().getLocation().getMap())){
			// Map 6 is loaded at evolution 0 until hotspot 30.10.107 has been cleared
			if (this.getCharacter().getLocation().getMap()==6
					&& this.getCharacter().getEvolution()==1
					&& !(this.getCharacter().getClearedHotspots().contains(new MapPoint("30.10.107")))
					){
				
				// On map 6 at evolution 1 without that hotspot cleared, an analytics event is sent
				// and the evolution 0 layout is loaded.
				EasyTrackerWrapper.send(ctx, "FixedBug", "KingEdwardBadKeyAttempt", null, null);
				
				this.currentMap = MapLoader.loadMap(ctx, this.getCharacter().getLocation().getMap(),0);
			} else {
				this.currentMap = MapLoader.loadMap(ctx, this.getCharacter().getLocation().getMap(),this.getCharacter().getEvolution());
			}
		}
		return currentMap;
	}

	/**
	 * Recomputes from scratch: the highest level among entries whose trigger point is cleared, or
	 * 0 if none is, so this can lower the evolution.
	 */
	public void recalcEvolutionLevel() {
		SparseArray<Evolution> evoData = MapLoader.getEvolutionData();
		int evoLevel=0;
		for (int i=0; i<evoData.size(); i++){
			if (this.character.getClearedHotspots().contains(evoData.valueAt(i).getTriggerPoint())
					&& evoData.valueAt(i).getEvolutionLevel() > evoLevel){
				evoLevel=evoData.valueAt(i).getEvolutionLevel();
			}
		}
		Log.d(TAG,"Recalc'd evolution level: "+evoLevel);
		this.character.setEvolution(evoLevel);
	}
	/**
	 * Starts from the current evolution and changes it only when a matching entry's level is
	 * higher, storing that entry's SparseArray key.
	 */
	public void recalcEvolutionLevel(MapPoint pt) {
		SparseArray<Evolution> evoData = MapLoader.getEvolutionData();
		int evoLevel = this.character.getEvolution();
		for (int i=0; i<evoData.size(); i++){
			if (evoData.valueAt(i).getTriggerPoint().equals(pt)
					&& evoData.valueAt(i).getEvolutionLevel() > evoLevel){
				evoLevel=evoData.keyAt(i);
				Log.d(TAG,"Updated evolution level: "+evoLevel);
				this.character.setEvolution(evoLevel);
			}
		}
	}

	public ShopBase getCurrentShop() {
		return currentShop;
	}

	public void setCurrentShop(ShopBase currentShop) {
		this.currentShop = currentShop;
	}

	public Queue<String> getMessageQueue() {
		return messageQueue;
	}

	/**
	 * Wraps text to lines of at most 30 characters, joined by newlines and queued as one entry.
	 * Each break falls at a newline within the first 30 characters, otherwise at the last space
	 * before index 30, and the break character is dropped. Example: "You found a shiny sword in
	 * the old chest" breaks at index 26 into "You found a shiny sword in" and "the old chest".
	 */
	public void addMessage(String msg) {
		StringBuilder sb = new StringBuilder();
		while (true) {
			Log.d(TAG,"Message: "+msg);
			if (msg.length()<=30){
				messageQueue.add(sb.append(msg).toString());
				break;
			}
			int nl = msg.indexOf('\n');
			int lineEnd=30;
			if (nl >= 0 && nl <= lineEnd){
				lineEnd=nl;
			} else {
				lineEnd=msg.substring(0,lineEnd).lastIndexOf(" ");
			}
			sb.append(msg.substring(0,lineEnd).trim()).append("\n");
			msg=msg.substring(lineEnd+1,msg.length());
		}
		
	}
}
