package com.melvofen.android.saga2;

import java.io.Serializable;

/**
 * An inclusive span of values written as "min-max", e.g. "35-40"; a Weapon keeps its damage as
 * one, so it is saved with the hero.
 */
public class Range implements Serializable {

	private static final long serialVersionUID = 1L;
	public int min;
	public int max;

	public Range(int min, int max) {
		this.min = min;
		this.max = max;
	}

	/**
	 * Parses "min-max". A missing dash, or a leading minus, throws; min above max is kept as
	 * given.
	 */
	public Range(String range) {
		String[] values = range.split("-");
		this.min = Integer.parseInt(values[0]);
		this.max = Integer.parseInt(values[1]);
	}

	@Override
	public String toString() {
		return min + "-" + max;
	}
}
