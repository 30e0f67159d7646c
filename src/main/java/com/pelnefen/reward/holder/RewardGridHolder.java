/*
 * Builds and binds one tile of the reward grid. create inflates the tile layout, whose id is
 * resolved by name through MResource, and wraps it in a holder. The constructor finds the icon
 * and, on Android versions above Lollipop, clips it to a rounded rectangle. bindItem loads the
 * item's drawable through GlideUtil and installs a guarded click listener. A tap forwards the
 * bound RewardGame and a new GameExtendInfo holding the bound position to the listener kept by the
 * base class, and forwards nothing when that listener is null.
 */
package com.pelnefen.reward.holder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.pelnefen.reward.model.RewardGame;
import com.mgc.leto.game.base.bean.GameExtendInfo;
import com.mgc.leto.game.base.utils.BaseAppUtil;
import com.mgc.leto.game.base.utils.DensityUtil;
import com.mgc.leto.game.base.utils.GlideUtil;
import com.mgc.leto.game.base.utils.MResource;
import com.mgc.leto.game.base.widget.ClickGuard;

public class RewardGridHolder extends BaseRewardHolder<RewardGame> {

    public static RewardGridHolder create(Context context, ViewGroup parent, int itemType, OnRewardClickListener listener) {
        View itemView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_reward_grid"), parent, false);
        return new RewardGridHolder(itemView, itemType,listener);
    }

    private ImageView iconView;
    int itemType;


    public RewardGridHolder(View convertView, int itemType, OnRewardClickListener listener) {
        super(convertView, listener);
        this.itemType = itemType;
        final Context context = convertView.getContext();

        iconView = convertView.findViewById(MResource.getIdByName(context, "R.id.leto_icon"));

        // The check is strictly greater than Lollipop, so API 21 itself gets no rounded clipping.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP) {
            iconView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is computed from the view's current size each time it is
                    // requested, so the 10dp corner radius follows any resize.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(context, 10f));
                }
            });
            iconView.setClipToOutline(true);
        }

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            BaseAppUtil.getDeviceHeight(context);
        } else {
            BaseAppUtil.getDeviceWidth(context);
        }
    }

    @Override
    public void bindItem(final RewardGame item, final int position) {
        GlideUtil.load(itemView.getContext(),item.getIconId(),iconView);
        // The listener is replaced on every bind and captures the current item and position, so a
        // recycled holder always reports the tile it last showed.
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {

                if (listener != null) {
                    // A new GameExtendInfo is made for each click; the holder's own extendInfo
                    // field is not what the listener receives.
                    GameExtendInfo extendInfo = new GameExtendInfo();
                    extendInfo.setPosition(position);
                    listener.onItemClick(item, extendInfo);
                }
                return true;
            }
        });
    }
}
