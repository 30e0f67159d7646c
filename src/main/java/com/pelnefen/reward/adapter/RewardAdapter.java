/*
 * Shows a list of RewardGame in RewardGridHolder views, all built with the same item type and
 * click listener. The list is kept by reference, so getItemCount and binding follow the caller's
 * list, and changes to it need the usual notify calls.
 */
package com.pelnefen.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelnefen.reward.holder.OnRewardClickListener;
import com.pelnefen.reward.holder.RewardGridHolder;
import com.pelnefen.reward.model.RewardGame;

import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RewardGridHolder> {
    private Context mContext;
    private List<RewardGame> _rewardList;
    private int _itemType;
    private OnRewardClickListener _listener;

    public RewardAdapter(Context context, List<RewardGame> rewardList, int itemType, OnRewardClickListener listener) {
        mContext = context;
        _rewardList = rewardList;
        _itemType = itemType;
        _listener = listener;
    }

    @Override
    public RewardGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: one adapter makes a single kind of holder, chosen by the item type
        // given to the constructor.
        return RewardGridHolder.create(mContext, parent, _itemType, _listener);
    }

    @Override
    public void onBindViewHolder(RewardGridHolder holder, int position) {
        // The holder also gets the position, for work that depends on where the item sits.
        holder.bindItem(_rewardList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return _rewardList.size();
    }
}
