/*
 * A checked exception with no data; only its type carries meaning.
 */
package com.melvofen.android.saga2.exception;

public class SaveRequestException extends Exception {

	private static final long serialVersionUID = 1L;

	public SaveRequestException() {
	}

}
