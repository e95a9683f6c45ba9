/*
 * Extends the Android Point with a map id, so one value names both a map and a tile; it serves as
 * a key in hash sets such as cleared hotspots and explored tiles. equals and hashCode both take
 * the map into account.
 */
package com.melvofen.android.saga2;

import android.graphics.Point;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapPoint extends Point implements Serializable {

	private static final long serialVersionUID = -5661297634835812959L;
	
	private int map;

	public void setMap(int map) {
		this.map = map;
	}

	/**
	 * Parses a dotted string in map.x.y order: "30.10.107" gives map 30, x 10, y 107.
	 */
	public MapPoint(String mapPointString) {
		String[] parts = mapPointString.split("[.]");
		this.set(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
		this.setMap(Integer.parseInt(parts[0]));
	}
	
	public MapPoint(int mapId, Point dstPoint) {
		super(dstPoint);
		this.map=mapId;
	}

	public int getMap() {
		return map;
	}
	
	/**
	 * x and y belong to Point, which defaultWriteObject does not cover, so they are written as a
	 * two-element list that readObject reads back in the same order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		List<Integer> l = new ArrayList<Integer>();
		l.add(Integer.valueOf(x));
		l.add(Integer.valueOf(y));
		out.writeObject(l);
	}
	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		in.defaultReadObject();
		List<Integer> l = (List<Integer>)in.readObject();
		x=l.get(0);
		y=l.get(1);
	}
	@Override
	public boolean equals(Object o) {
		if (o instanceof MapPoint){
			return ((MapPoint)o).map == this.map && super.equals(o);
		}
		return super.equals(o);
	}
	@Override
	public int hashCode() {
		// Example: map 30, x 10, y 107 gives 30010107; points with x and y in 0 to 999 get
		// distinct codes.
		return (map*1000000)+(x*1000)+y;
	}
	
	@Override
	public String toString() {
		return this.map+":"+this.x+"-"+this.y;
	}
}
