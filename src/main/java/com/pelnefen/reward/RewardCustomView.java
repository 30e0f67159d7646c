/*
 * Shows a two-column grid of reward game tiles built from an int array of type codes given at
 * construction. Each constructor stores the context and that array, then calls init. init inflates
 * the grid layout, sets up the RecyclerView, fills _rewardList through initData, and only then
 * wraps that list in a RewardAdapter. initData turns each known code into a RewardGame carrying
 * that type and a matching drawable, in the array's order. Tapping a tile shows a toast for the
 * placeholder type -1, or otherwise passes the tile's type to LetoRewardManager.startReward.
 */
package com.pelnefen.reward;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnefen.reward.holder.OnRewardClickListener;
import com.pelnefen.reward.adapter.RewardAdapter;
import com.pelnefen.reward.model.RewardGame;
import com.mgc.leto.game.base.bean.GameExtendInfo;
import com.mgc.leto.game.base.utils.DensityUtil;
import com.mgc.leto.game.base.utils.ToastUtil;
import com.mgc.leto.game.base.view.recycleview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

@Keep
public class RewardCustomView extends FrameLayout {
    Context mContext;
    View mView;
    RecyclerView mRecyclerView;
    RewardAdapter _adpter;
    /**
     * Created by the field initializer before any constructor body runs, so it already exists when
     * init is called; initData only ever appends to it.
     */
    List<RewardGame> _rewardList = new ArrayList<>();
    /**
     * Caller-supplied type codes, read only by initData; every constructor assigns it before
     * calling init for that reason.
     */
    int[] _rewardConfig;

    public RewardCustomView(Context context, AttributeSet attrs, int defStyleAttr, int[] config) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        _rewardConfig = config;
        init(mContext);
    }

    public RewardCustomView(Context context, AttributeSet attrs, int[] config) {
        super(context, attrs);
        mContext = context;
        _rewardConfig = config;
        init(mContext);

    }

    public RewardCustomView(@NonNull Context context, int[] config) {
        super(context);
        mContext = context;
        _rewardConfig = config;
        init(mContext);
    }

    protected void init(Context context) {
        // With attachToRoot true the layout becomes a child of this FrameLayout, and the returned
        // mView is this view itself.
        mView = LayoutInflater.from(context).inflate(R.layout.leto_reward_layout_grid, this, true);
        mRecyclerView = mView.findViewById(R.id.leto_recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setReverseLayout(false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The grid takes no part in nested scrolling, leaving scrolling to an enclosing scrolling
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        int padding10 = DensityUtil.dip2px(context, 10);
        mRecyclerView.setPadding(padding10, padding10, padding10, padding10);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 1, DensityUtil.dip2px(context, 9), false));
        // Runs before the adapter is built so the adapter is handed an already filled list.
        initData();
        _adpter = new RewardAdapter(mContext, _rewardList, 1, new OnRewardClickListener() {
            @Override
            public void onItemClick(RewardGame game, GameExtendInfo extendInfo) {
                // type -1 is a placeholder entry that cannot be started yet
                if (game.getType() == -1) {
                    ToastUtil.s(getContext(), "敬请期待");
                    return;
                }
                // Reached only for non-placeholder tiles; the tile's type code is passed on
                // unchanged.
                LetoRewardManager.startReward(getContext(),game.getType());
            }
        });
        mRecyclerView.setAdapter(_adpter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void initData() {
        List<RewardGame> rewardList = new ArrayList<>();
        // A null or empty config leaves the list empty, so the grid shows no tiles.
        if(_rewardConfig!=null && _rewardConfig.length>0) {
            for (int i = 0; i < _rewardConfig.length; i++) {
                RewardGame game = new RewardGame();
                // Codes other than 1, 2, 4, 5, 6 and -1 match no case and add nothing; for example
                // {1, 3, -1} yields two tiles, type 1 then type -1, and a repeated code yields a
                // repeated tile.
                switch (_rewardConfig[i]) {
                    case 1:
                        game.setType(1);
                        game.setIconId(R.drawable.leto_reward_turntable);
                        rewardList.add(game);
                        break;
                    case 2:
                        game.setType(2);
                        game.setIconId(R.drawable.leto_reward_scrachcard);
                        rewardList.add(game);
                        break;
                    case 6:
                        game.setType(6);
                        game.setIconId(R.drawable.leto_reward_guess_song);
                        rewardList.add(game);
                        break;
                    case 5:
                        game.setType(5);
                        game.setIconId(R.drawable.leto_reward_idiom);
                        rewardList.add(game);
                        break;
                    case 4:
                        game.setType(4);
                        game.setIconId(R.drawable.leto_reward_answer);
                        rewardList.add(game);
                        break;
                    case -1:
                        game.setType(-1);
                        game.setIconId(R.drawable.leto_reward_pending);
                        rewardList.add(game);
                        break;
                }
            }
        }
        // Appends rather than replaces, so calling initData a second time adds a second copy of
        // every tile.
        _rewardList.addAll(rewardList);
    }

    public void onRefresh() {


    }

}
