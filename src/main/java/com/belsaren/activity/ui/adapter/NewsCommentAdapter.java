/*
 * Binds each news comment into an item_news_comment row: praise state, author, formatted time,
 * praise count, an optional reply target and a round avatar. Praise state is read from ListCache
 * on every bind and matched against the comment id. The praise text view is exposed as a clickable
 * child so the host can handle taps.
 */
package com.belsaren.activity.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.belsaren.activity.R;
import com.belsaren.activity.data.entity.NewsCommentEntity;
import com.belsaren.activity.util.CircleTransform;
import com.belsaren.activity.util.ListCache;
import com.belsaren.activity.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentAdapter extends BaseQuickAdapter<NewsCommentEntity.NewsComment> {

    public NewsCommentAdapter() {
        super(R.layout.item_news_comment, new ArrayList<NewsCommentEntity.NewsComment>());
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewsCommentEntity.NewsComment newsComment) {

        boolean isPraise = false;
        // A new ListCache is built for each bound row, so the stored ids are read every time
        // convert runs. The shown state reflects the cache at bind time.
        List<Integer> idList = new ListCache(mContext).getCommentPraise();

        // The loop only sets the flag and does not stop at the first match, so duplicate ids
        // change nothing.
        for (int i = 0; i < idList.size(); i++) {
            if (idList.get(i).intValue() == newsComment.getCommentId()) {
                isPraise = true;
            }
        }

        TextView praiseTv = (TextView) baseViewHolder.getView(R.id.praise_tv);

        // Praised rows get the accent color and a black thumb icon, and the rest get the content
        // color and a grey one. The icon goes in the right-hand drawable slot.
        if (isPraise) {
            praiseTv.setTextColor(mContext.getResources().getColor(R.color.color_accent));
            Drawable iconT = mContext.getResources().getDrawable(R.drawable.ic_thumb_up_black_18dp);
            praiseTv.setCompoundDrawablesWithIntrinsicBounds(null, null, iconT, null);
        } else {
            praiseTv.setTextColor(mContext.getResources().getColor(R.color.content));
            Drawable iconT = mContext.getResources().getDrawable(R.drawable.ic_thumb_up_grey_400_18dp);
            praiseTv.setCompoundDrawablesWithIntrinsicBounds(null, null, iconT, null);
        }

        // The praise count is written into the same view that was styled above, and taps on it
        // reach the child-click callback.
        baseViewHolder
                .setText(R.id.user_name, newsComment.getUserName())
                .setText(R.id.comment_time, TimeUtil.getTimeFormatText(newsComment.getCommentTime()))
                .setText(R.id.praise_tv, String.valueOf(newsComment.getDingNum()))
                .addOnClickListener(R.id.praise_tv);

        // A toUserId of 0 hides the reply label and shows the content as is. Any other id shows
        // "回复@" (reply @) with the target name and colon-prefixed content.
        if (newsComment.getToUserId() == 0) {
            baseViewHolder
                    .setVisible(R.id.to_user_name, false)
                    .setText(R.id.comment_content, newsComment.getContent());
        } else {
            baseViewHolder
                    .setVisible(R.id.to_user_name, true)
                    .setText(R.id.to_user_name, "回复@" + newsComment.getToUserName())
                    .setText(R.id.comment_content, "：" + newsComment.getContent());

        }
        // A null or empty photo shows the default icon. Only URLs on the matching host get the
        // suffix.
        if (newsComment.getUserPhoto() != null && !newsComment.getUserPhoto().equals("")) {
            String photoUrl = newsComment.getUserPhoto();
            if (photoUrl.contains("photos.sample.example")) {
                photoUrl += "@!web200200";
            }
            Picasso.with(mContext)
                    .load(photoUrl)
                    .placeholder(R.drawable.user_icon)
                    .transform(new CircleTransform())
                    .into((ImageView) baseViewHolder.getView(R.id.user_photo));
        } else {
            baseViewHolder.setImageResource(R.id.user_photo, R.drawable.user_icon);
        }
    }

}
