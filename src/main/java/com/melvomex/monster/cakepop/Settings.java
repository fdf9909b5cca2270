/*
 * Holds process-wide state and configuration as mutable static fields that activities read and
 * write directly, without synchronization. This covers screen size, sound and music switches, the
 * player's current choices, and analytics and ad keys.
 */
package com.melvomex.monster.cakepop;

public class Settings {
	/**
	 * These hold the design size until SelectionActivity overwrites both with the display's pixel
	 * size.
	 */
	public static int CameraWidth = 540;
	public static int CameraHeight = 960;
	public static String faces,toppings,styles;
	public static String ItemName="Monster Cake Pop";
	public static String AppName="Monster Cakepops";
	/**
	 * SelectionActivity checks this before each click sound, and checks MusicEnable before every
	 * music call.
	 */
	public static boolean SoundsEnable =true;
	public static boolean MusicEnable =true ;
	static boolean FirstTime=true;
	static boolean CommingFromPlay=false,CommingfromDec2=false;
	static String EatingBg;
	public static String MainBg;
	static boolean hasdialogue=false;
	static int stickplaced=0;
	/**
	 * Null means no light is chosen; SelectionActivity.lightscheck compares it against "1" to "4".
	 */
	static String haslight=null;
	static String CakepopShapeNo= "4";
	static String CakePopflavorNo = "8";
	public static int adtype=0;
	public static int adtype2=0;
	static int RatingValue=50;
	static int logomove=3;
	static boolean nextcat = false;
	static int nexttap=0;
	static int backtap=3;
	static int jumpnno=0;
	static int jumpbno=2;
	static boolean has_style=false;
	static boolean has_stick=false; 
	static boolean has_topping=false;
	static boolean has_funface=false;
	static boolean has_theme=false;
	
	static String bg = null, plate=null, biscuits=null, candies=null, candles=null;
	
	static int currentselectedbtn=0;
	public static String admobId = "YOUR_ADMOB_ID";
	
	
	
	
	public static String chartBoostId = "YOUR_CHARTBOOST_ID";
	public static String chartBoostAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	// In Mobi
	public static String inMobiId = "YOUR_INMOBI_ID";
	// Pocket Change ID
	public static String pocketChangeId= "YOUR_POCKETCHANGE_ID";
	// Facebook ID
	public static String FaceBookID = "YOUR_FACEBOOK_APP_ID"; 	
	
	// Flurry ID
	public static String FlurryID = "YOUR_FLURRY_API_KEY";
	public static boolean pFirstTime = true,ShowPinch=true;
	protected static boolean testingEnable =false;
}
