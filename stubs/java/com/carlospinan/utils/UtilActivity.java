package com.carlospinan.utils;

import android.app.Activity;

/** Stand-in for the game's own activity (the host game, not here). */
public class UtilActivity extends Activity {
}
