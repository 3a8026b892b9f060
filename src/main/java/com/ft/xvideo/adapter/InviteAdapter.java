/*
 * ListView adapter for invited users. setShareUsers replaces the list and refreshes. getView
 * reuses rows through a tagged ViewHolder and styles each row from the user's status. A click on
 * the status button either opens a CloseDialog (status 0) or passes the row position and user id
 * to the OnClaimListener.
 */
package com.ft.xvideo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ft.xvideo.R;
import com.ft.xvideo.model.ShareAct;

import app.dialog.CloseDialog;

import java.util.List;

public class InviteAdapter extends BaseAdapter {

    /**
     * Null until setShareUsers is called, so getCount and getItem need that call first.
     */
    public List<ShareAct.ShareUser> shareUsers;
    public final OnClaimListener claimListener;
    public int selectedIndex = 0;
    public final Activity activity;

    public InviteAdapter(Activity activity, OnClaimListener claimListener) {
        this.claimListener = claimListener;
        this.activity = activity;
    }

    @Override
    public ShareAct.ShareUser getItem(int position) {
        return shareUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when the list changes.
        return position;
    }

    public void setShareUsers(List<ShareAct.ShareUser> shareUsers) {
        this.shareUsers = shareUsers;
        // Keeps the caller's list without copying, so later changes to it appear after the next
        // refresh.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shareUsers.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and tagged with its holder; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_invite, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ShareAct.ShareUser user = getItem(position);
        // Rows are numbered from 1: position 0 shows "1", position 4 shows "5".
        viewHolder.tvNum.setText(String.valueOf(position + 1));
        viewHolder.tvName.setText(user.getPhone());
        // Status 0 is invited but not active, 1 is active and claimable, and 2 is claimed, with
        // the button disabled.
        switch (user.getStatus()) {
            case 0:
                viewHolder.tvCommonStatus.setText("已邀请");
                viewHolder.tvStatus.setBackgroundResource(R.drawable.shape_un_active);
                viewHolder.tvStatus.setText("未激活");
                viewHolder.tvStatus.setTextColor(Color.parseColor("#6F75C1"));
                viewHolder.tvStatus.setEnabled(true);
                break;
            case 1:
                viewHolder.tvCommonStatus.setText("已激活");
                viewHolder.tvStatus.setBackgroundResource(R.drawable.shape_receive);
                viewHolder.tvStatus.setText("点击领取");
                viewHolder.tvStatus.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.tvStatus.setEnabled(true);
                break;
            case 2:
                viewHolder.tvCommonStatus.setText("已完成邀请");
                viewHolder.tvStatus.setBackgroundResource(R.drawable.shape_received);
                viewHolder.tvStatus.setText("已领取");
                viewHolder.tvStatus.setTextColor(Color.parseColor("#6F75C1"));
                viewHolder.tvStatus.setEnabled(false);
                break;
        }

        // A new listener is set on every bind, so a recycled row acts on the user bound last.
        viewHolder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled status-2 button gets no clicks, so in practice the claim branch runs
                // for status 1.
                if (user.getStatus() == 0) {
                    new CloseDialog(activity).show();
                } else {
                    claimListener.onClaim(position, user.getId());
                }
            }
        });
        return convertView;
    }

    public static class ViewHolder {

        @BindView(R.id.tv_num)
        public TextView tvNum;

        @BindView(R.id.iv_avatar)
        public ImageView ivAvatar;

        @BindView(R.id.tv_name)
        public TextView tvName;

        @BindView(R.id.tv_common_status)
        public TextView tvCommonStatus;

        @BindView(R.id.tv_status)
        public TextView tvStatus;

        /**
         * Binds the five annotated views through the generated
         * InviteAdapter$ViewHolder_ViewBinding.
         */
        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

    }

    public interface OnClaimListener {
        void onClaim(int position, int id);
    }

}
