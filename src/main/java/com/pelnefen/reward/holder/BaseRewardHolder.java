/*
 * Base view holder for reward tiles. It keeps the click listener for subclasses and owns its own
 * GameExtendInfo; setExtendInfo copies values into that instance through setGameExtendInfo instead
 * of replacing it. Subclasses render items in bindItem.
 */
package com.pelnefen.reward.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mgc.leto.game.base.bean.GameExtendInfo;

public abstract class BaseRewardHolder<T> extends RecyclerView.ViewHolder {

    protected OnRewardClickListener listener;
    GameExtendInfo extendInfo;
    public BaseRewardHolder(View itemView, OnRewardClickListener listener) {
        super(itemView);
        this.listener = listener;
        this.extendInfo = new GameExtendInfo();
    }

    public void setExtendInfo(GameExtendInfo extendInfo) {
        this.extendInfo.setGameExtendInfo(extendInfo);
    }

    public abstract void bindItem(T item, int position);
}
