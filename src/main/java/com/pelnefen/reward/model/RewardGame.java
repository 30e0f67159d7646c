/*
 * A plain bean with get and set for a reward type and an icon resource id.
 */
package com.pelnefen.reward.model;

/**
 * One reward tile: the reward type it starts and the icon it shows.
 */
public class RewardGame {
    private int type;
    private int iconId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
