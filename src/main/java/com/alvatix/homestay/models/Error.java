/*
 * Holds the name and message strings of an error wrapped by ErrorResult.
 */
package com.alvatix.homestay.models;

public class Error {
    public String name;
    public String message;
}
