/*
 * Asks the host to start a reward game by sending an Intent that carries the reward type.
 */
package com.pelnefen.reward;

import android.content.Context;
import android.content.Intent;

/**
 * Hands a reward to the host, which runs the reward games.
 */
public class LetoRewardManager {
    /** The action of the Intent that asks the host to start a reward game. */
    public static final String ACTION_START_REWARD = "com.pelnefen.reward.action.START_REWARD";
    /** The reward type, an int extra of that Intent. */
    public static final String EXTRA_REWARD_TYPE = "reward_type";

    /**
     * context should be an Activity, since no new-task flag is added; with no activity handling
     * the action, startActivity throws ActivityNotFoundException.
     */
    public static void startReward(Context context, int type) {
        Intent intent = new Intent(ACTION_START_REWARD);
        intent.putExtra(EXTRA_REWARD_TYPE, type);
        context.startActivity(intent);
    }
}
