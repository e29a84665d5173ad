package org.cocos2dx.lib;

/**
 * Stand-in for the cocos2d-x engine's helper (the host engine, not here): the engine's stored
 * values are not here, so a key reads its default.
 */
public final class Cocos2dxHelper {

	private Cocos2dxHelper() {
	}

	/**
	 * Always the default here, unlike cocos2d-x, which reads the stored value first.
	 */
	public static int getIntegerForKey(String key, int defaultValue) {
		return defaultValue;
	}
}
