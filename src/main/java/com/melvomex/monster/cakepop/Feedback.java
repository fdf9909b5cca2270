package com.melvomex.monster.cakepop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Hands the player's mail app a feedback message to the developer, then finishes; MainMenuActivity
 * starts it from the rating prompt's "bug" choice. It has no layout of its own.
 */
public class Feedback extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@example.com"));
		i.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + Settings.AppName);
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No mail app found", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
