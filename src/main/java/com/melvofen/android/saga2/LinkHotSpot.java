/*
 * A MapPoint subtype whose constructor only forwards the map id and point.
 */
package com.melvofen.android.saga2;

import android.graphics.Point;

public class LinkHotSpot extends MapPoint {

	public LinkHotSpot(int mapId, Point dstPoint) {
		super(mapId,dstPoint);
	}

	private static final long serialVersionUID = 1L;

}
