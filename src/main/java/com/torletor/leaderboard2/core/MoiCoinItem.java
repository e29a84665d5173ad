/*
 * Serializable MoiListRows subtype with a fixed serial version and no own members.
 */
package com.torletor.leaderboard2.core;

import java.io.Serializable;

public class MoiCoinItem extends MoiListRows implements Serializable
{
    private static final long serialVersionUID = 20L;
}
