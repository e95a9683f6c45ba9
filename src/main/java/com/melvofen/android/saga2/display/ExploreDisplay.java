/*
 * Renders the exploration view as an 8 by 8 window of tiles around the hero, cut from one tileset
 * bitmap, and labels the buttons for the Message, Battle and Explore states. The constructor
 * precomputes a screen rectangle per cell; draw maps each cell to a world coordinate, paints the
 * terrain tile, overlays any uncleared hotspot marker, then draws the hero sprite. Hotspot lookups
 * use MapLoader's table keyed by map id and MapPoint, and the character's cleared-hotspot set
 * hides spent hotspots both on screen and in the action button.
 */
package com.melvofen.android.saga2.display;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvofen.android.saga2.Character;
import com.melvofen.android.saga2.Critter;
import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.GameMap;
import com.melvofen.android.saga2.HotSpot;
import com.melvofen.android.saga2.MapPoint;
import com.melvofen.android.saga2.R;
import com.melvofen.android.saga2.StoryTeller;
import com.melvofen.android.saga2.dataloader.BitmapLoader;
import com.melvofen.android.saga2.dataloader.MapLoader;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.enums.TileType;

import java.util.Map;

public class ExploreDisplay extends DisplayBase {
    private static final String TAG = "ExploreDisplay";

    final int tilesX = 8, tilesY = 8;
    final int tileWidth, tileHeight;
    private Bitmap bitmapLand;

    private Rect[][] displayTiles;

    public ExploreDisplay(Activity a, int displayWidth, int displayHeight, Game g) {
        super(a, g);

        BitmapLoader bl = new BitmapLoader();
        bitmapLand = bl.getBitmap(a.getResources(), R.drawable.tileset);

        // Integer division drops any remainder, e.g. a 500-pixel width gives 62-pixel tiles and
        // leaves a 4-pixel strip unused at the right edge.
        tileWidth = displayWidth / tilesX;
        tileHeight = displayHeight / tilesY;

        // displayTiles[i][j] is the screen rectangle for column i, row j, reused on every frame.
        displayTiles = new Rect[tilesX][tilesY];
        for (int i = 0; i < tilesX; i++) {
            for (int j = 0; j < tilesY; j++) {
                displayTiles[i][j] = new Rect(i * tileWidth, j * tileHeight,
                        tileWidth * i + tileWidth, tileHeight * j + tileHeight
                );
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Draw map tiles
        Character c = game.getCharacter();
        MapPoint loc = c.getLocation();
        GameMap map = game.getCurrentMap(activity);
        // The window starts half a grid left of and above the hero, so the hero sits in cell (4,4)
        // rather than exactly centred; at location (10,7) the window covers x 6..13 and y 3..10.
        Point drawFrom = new Point(loc.x - tilesX / 2, loc.y - tilesY / 2);
        Map<MapPoint, HotSpot> hotspots = MapLoader.getHotSpots().get(loc.getMap());

        for (int x = 0; x < tilesX; x++) {
            for (int y = 0; y < tilesY; y++) {

                // map.get receives raw world coordinates, which are negative when the hero is
                // within four tiles of the top or left edge.
                TileType t = map.get(drawFrom.x + x, drawFrom.y + y);
                canvas.drawBitmap(bitmapLand, t.rect(), displayTiles[x][y], null);

                // The key pairs the map's id with the cell's world point, matching the hotspot
                // table's keys; markers are drawn over the terrain and skipped once the character
                // has cleared that spot.
                MapPoint key = new MapPoint(map.getMapId(), new Point(drawFrom.x + x, drawFrom.y + y));
                if (hotspots.containsKey(key)) {
                    if(!c.getClearedHotspots().contains(key)) {
                        HotSpot hs = hotspots.get(key);
                        // Hotspot types not listed here draw no marker.
                        switch (hs.getType()) {
                            case STORYTELLER:
                                StoryTeller s = (StoryTeller) hs.getSpotData();
                                canvas.drawBitmap(bitmapLand, s.getType().rect(), displayTiles[x][y], null);
                                break;
                            case BOSS:
                                Critter enemy = (Critter) hs.getSpotData();
                                canvas.drawBitmap(bitmapLand, enemy.getType().getRect(), displayTiles[x][y], null);
                                break;
                            case CHEST:
                                canvas.drawBitmap(bitmapLand, TileType.CHEST.rect(), displayTiles[x][y], null);
                                break;
                            case LOCKED:
                                canvas.drawBitmap(bitmapLand, TileType.DOOR_LOCKED.rect(), displayTiles[x][y], null);
                                break;
                            case BLESSEDLOCKED:
                                canvas.drawBitmap(bitmapLand, TileType.DOOR_LOCKED_BLESSED.rect(), displayTiles[x][y], null);
                                break;
                        }
                    }
                }
            }
        }

        Rect heroTile = null;
        switch (c.getDirection()) {
            case NORTH:
                heroTile = TileType.HERO_NORTH.rect();
                break;
            case SOUTH:
                heroTile = TileType.HERO_SOUTH.rect();
                break;
            case EAST:
                heroTile = TileType.HERO_EAST.rect();
                break;
            case WEST:
                heroTile = TileType.HERO_WEST.rect();
                break;
        }
        // Always cell (4,4) because drawFrom is offset by a fixed half-grid; e.g. with 60 by 60
        // tiles the hero covers pixels 240 to 300 on both axes.
        Rect heroDest = new Rect(
                (loc.x - drawFrom.x) * tileWidth, (loc.y - drawFrom.y) * tileHeight,
                (loc.x - drawFrom.x) * tileWidth + tileWidth,
                (loc.y - drawFrom.y) * tileHeight + tileHeight);

        canvas.drawBitmap(bitmapLand, heroTile, heroDest, null);
    }

    @Override
    public void setupButtons() {
        // Show the battle view only during battle
        activity.findViewById(R.id.battleLayout).setVisibility(game.getGameState() == GameState.Battle ? View.VISIBLE : View.INVISIBLE);

        switch (game.getGameState()) {
            case Message:
                // With more than one queued message the centre-top button reads Next; for the last
                // one the fifth button reads Done. The text shown is the queue head, read by peek
                // without removing it.
                if (game.getMessageQueue().size() > 1) {
                    setButtonLabels(new String[]{"", "", "Next", "", "", "", "", "", ""});
                } else {
                    setButtonLabels(new String[]{"", "", "", "", "Done", "", "", "", ""});
                }

                activity.findViewById(R.id.messageLayout).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.messageText)).setText(game.getMessageQueue().peek());
                break;
            case Battle:
                Critter enemy = game.getCurrentEnemy();
                // With no current enemy, the battle buttons and panel keep whatever they showed
                // before.
                if (enemy != null) {
                    setButtonLabels(new String[]{"Attack", "", "Run", "", "", "", "", "", ""});

                    Rect enemyRect = enemy.getType().getRect();
                    // The enemy sprite is cut from the tileset into a new bitmap each time the
                    // buttons are set up.
                    Bitmap enemyBitmap = Bitmap.createBitmap(bitmapLand, enemyRect.left, enemyRect.top, enemyRect.width(), enemyRect.height());
                    ImageView iv = (ImageView) activity.findViewById(R.id.battleCritter);
                    iv.setImageBitmap(enemyBitmap);
                    ((TextView)activity.findViewById(R.id.enemyName)).setText("Level " + enemy.getLevel() + " " + enemy.getType().getName());
                    ((TextView)activity.findViewById(R.id.enemyHP)).setText("HP: " + enemy.getHitPoints());

                }
                break;
            case Explore:
                Character c = game.getCharacter();
                GameMap map = game.getCurrentMap(activity);
                Map<MapPoint, HotSpot> hotspots = MapLoader.getHotSpots().get(map.getMapId());

                // Action button text
                String btnAction = "";
                // A hotspot under the hero takes precedence; otherwise a hotspot on the looked-at
                // tile counts only if its type blocks movement, and cleared spots never supply
                // action text.
                if (hotspots.containsKey(c.getLocation()) && !c.getClearedHotspots().contains(c.getLocation())) {
                    btnAction = hotspots.get(c.getLocation()).getType().getActionText();
                } else {
                    MapPoint lk = c.getLookLocation();
                    if (hotspots.containsKey(lk) && hotspots.get(lk).getType().isBlocking() && !c.getClearedHotspots().contains(lk)) {
                        btnAction = hotspots.get(lk).getType().getActionText();
                    }
                }

                // The fifth (centre) button carries the context action and is blank when none
                // applies.
                setButtonLabels(new String[]{"Hero", "Up", "Inventory", "Left", btnAction, "Right", "Save", "Down", "Quit"});
                break;
        }
    }
}
