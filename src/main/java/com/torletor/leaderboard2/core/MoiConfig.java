/*
 * Declares an empty class with no fields or methods.
 */
package com.torletor.leaderboard2.core;

public class MoiConfig {
}
