/*
 * Wrapper whose error field is this package's Error, which hides java.lang.Error here.
 */
package com.alvatix.homestay.models;

public class ErrorResult {
	public Error error;
}
