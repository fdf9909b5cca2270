package com.melvomex.monster.cakepop;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the game in its host: mvn -q test -Dtest=Play -Dtaps="270,840 back". Each item of taps is a
 * tap at that point of the 540x960 game, or back; the screen is printed at the start and after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() {
		Player p = new Player();
		p.start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		show(p, "start");
		for (String t : System.getProperty("taps", "").trim().split("\\s+")) {
			if (t.isEmpty() || p.current() == null) {
				continue;
			}
			if (t.equals("back")) {
				p.back();
			} else {
				String[] xy = t.split(",");
				p.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			}
			show(p, t);
		}
	}

	private static void show(Player p, String pStep) {
		p.pass(2);
		System.out.println("== " + pStep);
		for (Intent i : p.outside) {
			System.out.println("-> " + i);
		}
		p.outside.clear();
		System.out.print(p.screen());
	}
}
