package com.pelnefen.reward.holder;

import com.pelnefen.reward.model.RewardGame;
import com.mgc.leto.game.base.bean.GameExtendInfo;

/**
 * Called when a reward tile is tapped. In the grid holder, extendInfo carries the position the
 * tile was bound at.
 */
public interface OnRewardClickListener {
    void onItemClick(RewardGame item, GameExtendInfo extendInfo);
}
