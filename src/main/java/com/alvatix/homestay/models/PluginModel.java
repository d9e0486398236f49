/*
 * Plain holder for a plugin's packAge, name and version strings.
 */
package com.alvatix.homestay.models;

public class PluginModel {
	public String packAge;
	public String name;
	public String version;
}
