/*
 * Binds StickyEventEntity rows into item_living and shows a group header on a row only when its
 * sticky label differs from the previous row's. Each bound row view also records its header case
 * as a tag and its sticky label as content description, so that state can be read from the views
 * themselves.
 */
package com.belsaren.activity.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsaren.activity.R;
import com.belsaren.activity.data.entity.StickyEventEntity;

import java.util.List;

public class StickyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference as passed in; getItemCount treats a null list as empty.
     */
    private List<StickyEventEntity> mStickyEventEntities;

    public StickyAdapter(Context context, List<StickyEventEntity> stickyDataList) {
        this.context = context;
        this.mStickyEventEntities = stickyDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_living, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // There is one view type, so every holder from onCreateViewHolder passes this check.
        if (holder instanceof RecyclerViewHolder) {
            RecyclerViewHolder viewHolder = ((RecyclerViewHolder) holder);
            StickyEventEntity bean = mStickyEventEntities.get(position);

            viewHolder.tvTime.setText(bean.name);
            viewHolder.tvTitle.setText(bean.gender);
            viewHolder.tvSeeingNumber.setText(bean.profession);

            // The first row always shows its header, and later rows compare with the entry before;
            // e.g. labels A, A, B give row 0 FIRST_STICKY_VIEW with A shown, row 1
            // NONE_STICKY_VIEW with the header gone, row 2 HAS_STICKY_VIEW with B shown.
            if (position == 0) {
                viewHolder.tvStickyHeaderView.setVisibility(View.VISIBLE);
                viewHolder.tvStickyHeaderView.setText(bean.sticky);
                viewHolder.itemView.setTag(FIRST_STICKY_VIEW);
            } else {
                // 指当前stickyHeaderView与上一条的StickyHeaderView相等，则需要隐藏此stickyHeaderView，反之亦然。
                if (!TextUtils.equals(bean.sticky, mStickyEventEntities.get(position - 1).sticky)) {
                    // TextUtils.equals treats two null labels as equal, so consecutive rows with
                    // no label share one header.
                    viewHolder.tvStickyHeaderView.setVisibility(View.VISIBLE);
                    viewHolder.tvStickyHeaderView.setText(bean.sticky);
                    viewHolder.itemView.setTag(HAS_STICKY_VIEW);
                } else {
                    // Visibility is set in both branches because holders are reused; without GONE
                    // here a header from an earlier row would stay visible.
                    viewHolder.tvStickyHeaderView.setVisibility(View.GONE);
                    viewHolder.itemView.setTag(NONE_STICKY_VIEW);
                }
            }

            //根据stickyHeaderView内容设定content-desc的值
            viewHolder.itemView.setContentDescription(bean.sticky);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows instead of failing on size().
        return null == mStickyEventEntities ? 0 : mStickyEventEntities.size();
    }

    /**
     * Tag values set on each row's itemView to record which header case the row was bound with.
     */
    public final static int FIRST_STICKY_VIEW = 1;//是第一个sticky的view
    public final static int HAS_STICKY_VIEW = 2;//拥有一个sticky的view
    public final static int NONE_STICKY_VIEW = 3;//没有sticky的view

    /**
     * Looks up the row's views once per inflated layout so later binds reuse them.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvSeeingNumber;
        ImageView imgEvent;
        TextView tvType;
        TextView tvStickyHeaderView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            imgEvent = (ImageView) itemView.findViewById(R.id.img_event);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvSeeingNumber = (TextView) itemView.findViewById(R.id.tv_seeing_number);

            tvStickyHeaderView = (TextView) itemView.findViewById(R.id.tv_sticky_header_view);
        }
    }
}
