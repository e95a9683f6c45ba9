/*
 * Draws a zoomed-out 32 by 32 tile view around the hero in which only explored tiles and their
 * neighbours are painted, leaving the rest of the canvas as it was. Tile geometry is built from
 * the canvas size on the first draw and again whenever the current map id changes, so the 8 by 8
 * field values only hold until then. The only button label is Done.
 */
package com.melvofen.android.saga2.display;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.melvofen.android.saga2.Character;
import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.GameMap;
import com.melvofen.android.saga2.MapPoint;
import com.melvofen.android.saga2.R;
import com.melvofen.android.saga2.dataloader.BitmapLoader;
import com.melvofen.android.saga2.enums.TileType;

public class MapDisplay extends DisplayBase {
    private static final String TAG = "MapDisplay";

    int tilesX = 8, tilesY = 8;
    int tileWidth, tileHeight;
    private Bitmap bitmapLand;
    private Rect[][] displayTiles;

    /**
     * Starts at -1 so the first draw builds the grid, unless the current map id is itself -1.
     */
    private int lastMap = -1;

    public MapDisplay(Activity a, Game g) {
        super(a, g);
        BitmapLoader bl = new BitmapLoader();
        bitmapLand = bl.getBitmap(a.getResources(), R.drawable.tileset);
    }

    @Override
    public void draw(Canvas canvas) {
        // init the world map
        if(game.getCurrentMap(activity).getMapId() != lastMap) {
            initSize(canvas.getWidth(), canvas.getHeight());
            lastMap = game.getCurrentMap(activity).getMapId();
        }

        // Draw map tiles
        Character c = game.getCharacter();
        MapPoint loc = c.getLocation();
        GameMap map = game.getCurrentMap(activity);
        // With 32 tiles the hero sits in cell (16,16); e.g. at (40,20) the view covers x 24..55
        // and y 4..35.
        Point drawFrom = new Point(loc.x - tilesX / 2, loc.y - tilesY / 2);

        for (int x = 0; x < tilesX; x++) {
            for (int y = 0; y < tilesY; y++) {
                MapPoint key = new MapPoint(map.getMapId(), new Point(drawFrom.x + x, drawFrom.y + y));
                // Cells that fail the visibility test are skipped, not cleared, so the canvas
                // keeps what was there before.
                if(visibleLocation(map.getMapId(), c, x, y, drawFrom)) {
                    // No hotspot markers are drawn here, and the hero sprite below is drawn
                    // whether or not its tile is explored.
                    TileType t = map.get(drawFrom.x + x, y + drawFrom.y);
                    canvas.drawBitmap(bitmapLand, t.rect(), displayTiles[x][y], null);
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
        Rect heroDest = new Rect(
                (loc.x - drawFrom.x) * tileWidth, (loc.y - drawFrom.y) * tileHeight,
                (loc.x - drawFrom.x) * tileWidth + tileWidth,
                (loc.y - drawFrom.y) * tileHeight + tileHeight);

        canvas.drawBitmap(bitmapLand, heroTile, heroDest, null);
    }

    // A tile is visible if it or any neighbouring tile has been explored
    private boolean visibleLocation(int mapId, Character c, int offsetX, int offsetY, Point drawFrom) {
        // Checks the cell and all eight surrounding points, up to nine set lookups per cell and
        // 9216 per frame on the 32 by 32 grid; the || chain stops at the first hit.
        return c.getExplored().contains(new MapPoint(mapId, new Point(offsetX + drawFrom.x, offsetY + drawFrom.y)))
                || c.getExplored().contains(new MapPoint(mapId, new Point(offsetX + drawFrom.x -1, offsetY + drawFrom.y-1)))
                || c.getExplored().contains(new MapPoint(mapId, new Point(offsetX + drawFrom.x, offsetY + drawFrom.y-1)))
                || c.getExplored().contains(new MapPoint(mapId, new Point(offsetX + drawFrom.x + 1, offsetY + drawFrom.y-1)))
                || c.getExplored().contains(new MapPoint(mapId, new Point(offsetX + drawFrom.x -1, offsetY + drawFrom.y)))
                || c.getExplored().contains(new MapPoint(mapId, new Point(offsetX + drawFrom.x + 1, offsetY + drawFrom.y)))
                || c.getExplored().contains(new MapPoint(mapId, new Point(offsetX + drawFrom.x -1, offsetY + drawFrom.y+1)))
                || c.getExplored().contains(new MapPoint(mapId, new Point(offsetX + drawFrom.x, offsetY + drawFrom.y+1)))
                || c.getExplored().contains(new MapPoint(mapId, new Point(offsetX + drawFrom.x + 1, offsetY + drawFrom.y+1)));
    }


    private void initSize(int displayWidth, int displayHeight) {
        // The fixed 32 overrides the 8 set at construction; e.g. a 640 by 480 canvas gives 20 by
        // 15 pixel tiles.
        tilesX = 32;
        tilesY = 32;

        tileWidth = displayWidth / tilesX;
        tileHeight = displayHeight / tilesY;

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
    public void setupButtons() {
        setButtonLabels(new String[]{"", "", "", "", "Done", "", "", "", ""});
    }

}
