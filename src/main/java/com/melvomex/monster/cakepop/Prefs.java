/*
 * Keeps every stored value in one private SharedPreferences file named "cakepop", behind static
 * getters and setters that all share the one handle. Booleans read through get and default to
 * false, the balance defaults to 0 and the date to an empty string. Each write goes through apply,
 * which updates memory at once and writes to disk in the background. InitializePrefs also copies
 * the music and sound flags into Settings.
 */
package com.melvomex.monster.cakepop;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What lasts between starts: sound choices, coins, the daily bonus date, rating and unlocks.
 * InitializePrefs must run before any other call.
 */
public class Prefs {
	/**
	 * The category keys that setunlockAll turns on; they match the keys the category getters and
	 * setters use, while "all" is written apart from them.
	 */
	private static final String[] UNLOCKS = { "shapes", "styles", "funfaces", "toppings", "flavors", "sticks", "themes" };
	/**
	 * Static, so the handle outlives any one activity, and every method below reads and writes
	 * through it.
	 */
	private static SharedPreferences prefs;

	public static void InitializePrefs(Context context) {
		prefs = context.getSharedPreferences("cakepop", Context.MODE_PRIVATE);
		// Music and sounds default to true when never saved, unlike get; setMusic and setSounds
		// only write the stored value, and Settings is read back from it only here.
		Settings.MusicEnable = prefs.getBoolean("music", true);
		Settings.SoundsEnable = prefs.getBoolean("sounds", true);
	}

	private static boolean get(String key) {
		return prefs.getBoolean(key, false);
	}

	private static void set(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public static void setMusic(boolean on) { set("music", on); }
	public static void setSounds(boolean on) { set("sounds", on); }

	/**
	 * setCoins adds to this value, so from 0, setCoins(20) stores 20 and a later setCoins(-5)
	 * stores 15.
	 */
	public static int getCoins() { return prefs.getInt("coins", 0); }
	/** Adds amount (negative to pay) to the balance. */
	public static void setCoins(int amount) { prefs.edit().putInt("coins", getCoins() + amount).apply(); }

	/**
	 * The rating and fb flags can only be set to true here; nothing in this class clears them.
	 */
	public static boolean getRating() { return get("rating"); }
	public static void setRating() { set("rating", true); }
	public static boolean getFB() { return get("fb"); }
	public static void setFB() { set("fb", true); }
	public static String getDate() { return prefs.getString("date", ""); }
	public static void setDate(String date) { prefs.edit().putString("date", date).apply(); }

	public static boolean getUnlockAllShapes() { return get("shapes"); }
	public static void setUnlockAllShapes() { set("shapes", true); }
	public static boolean getUnlockAllStyles() { return get("styles"); }
	public static void setUnlockAllStyles() { set("styles", true); }
	public static boolean getUnlockAllFunfaces() { return get("funfaces"); }
	public static void setUnlockAllFunfaces() { set("funfaces", true); }
	public static boolean getUnlockAllToppings() { return get("toppings"); }
	public static void setUnlockAllToppings() { set("toppings", true); }
	public static boolean getunlockAllFlavors() { return get("flavors"); }
	public static void setunlockAllFlavors() { set("flavors", true); }
	public static boolean getunlockAllSticks() { return get("sticks"); }
	public static void setunlockAllSticks() { set("sticks", true); }
	public static boolean getunlockAllThemes() { return get("themes"); }
	public static void setunlockAllThemes() { set("themes", true); }
	public static boolean getunlockAll() { return get("all"); }

	/** Unlocks every category too, since the locks ask the category getters. */
	public static void setunlockAll() {
		// One editor carries "all" and the seven category keys, so a single apply stores all eight
		// together.
		SharedPreferences.Editor e = prefs.edit().putBoolean("all", true);
		for (String key : UNLOCKS)
			e.putBoolean(key, true);
		e.apply();
	}
}
