/*
 * Declares an empty class with no fields or methods.
 */
package com.melvofen.android.saga2;

public class LevelStatHandler {
	
}
