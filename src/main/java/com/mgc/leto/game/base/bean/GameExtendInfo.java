/*
 * Holds one int, the position, with plain get and set, and can copy it from another instance.
 */
package com.mgc.leto.game.base.bean;

/**
 * Extra information about a game entry, such as the position it was shown at.
 */
public class GameExtendInfo {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Copies only the position field, so info must not be null.
     */
    public void setGameExtendInfo(GameExtendInfo info) {
        this.position = info.position;
    }
}
