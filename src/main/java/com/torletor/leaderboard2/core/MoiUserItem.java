/*
 * Subtype of MoiListRows adding only its own serialization id.
 */
package com.torletor.leaderboard2.core;

public class MoiUserItem extends MoiListRows {

	private static final long serialVersionUID = 2L;

}
