/*
 * Serializable list row that adds only a fixed serialVersionUID to MoiListRows.
 */
package com.torletor.leaderboard2.core;

import java.io.Serializable;

public class MoiGameRowItem extends MoiListRows implements Serializable
{

	private static final long serialVersionUID = 15L;

}
