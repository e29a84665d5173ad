/*
 * Subtype of MoiListRows adding only its own serialization id.
 */
package com.torletor.leaderboard2.core;

public class MoiOptionsItem extends MoiListRows {

	private static final long serialVersionUID = 3L;
		
}
