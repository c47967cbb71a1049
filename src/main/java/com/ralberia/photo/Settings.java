/*
 * Holds static configuration strings for the ad unit and website.
 */
package com.ralberia.photo;

public class Settings {
	//Configurations
	public final static String adUnitId = "YOUR_AD_UNIT_ID"; //Publisher Id
	public final static String webSite = "http://www.photoreader.example/";
}
