/*
 * Pairs a HotSpotType with an untyped payload object that readers must cast themselves.
 */
package com.melvofen.android.saga2;

import com.melvofen.android.saga2.enums.HotSpotType;

public class HotSpot {
	HotSpotType type;
	Object spotData;
	
	public HotSpot(HotSpotType type, Object spotData) {
		this.type = type;
		this.spotData = spotData;
	}
	
	public HotSpotType getType() {
		return type;
	}
	public Object getSpotData() {
		return spotData;
	}
	
}
