/*
 * Wraps a list of AllCity; toString emits {"List":...} through each element's own toString.
 */
package com.alvatix.homestay.models;

import java.util.ArrayList;

public class Address {
	public ArrayList<AllCity> List;

	@Override
	public String toString() {
		return "{\"List\":" + List + "}";
	}
}
