/*
 * Binds each comment entry into an item_comment row. The entry's type decides whose photo and name
 * appear and whether a "reply to" label shows. The nested comment's review flag drives a status
 * badge, and the related news item supplies a title and cover. Several branches read the signed-in
 * user from YoungApp, so a current user must exist when those rows bind.
 */
package com.belsaren.activity.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.CommentEntity;
import com.belsaren.activity.util.CircleTransform;

import java.util.ArrayList;

public class CommentAdapter extends BaseQuickAdapter<CommentEntity.Comment> {

    public CommentAdapter() {
        super(R.layout.item_comment, new ArrayList<CommentEntity.Comment>());
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommentEntity.Comment comment) {
        String photoUrl;
        int type = comment.getType();
        // Types 2 and 3 show the comment's user's photo; all other types show the current user's
        // photo. The avatar loads only when that photo is non-empty.
        if (type == 2 || type == 3) {
            // A null user here gives a null URL, which takes the default-icon branch below.
            photoUrl = comment.getUser() != null ? comment.getUser().getUserPhoto() : null;
        } else {
            photoUrl = YoungApp.getCurrentUser().getUserPhoto();
        }
        if (photoUrl != null && !photoUrl.equals("")) {
            // Only URLs containing this host get the size suffix. Photos from other hosts load
            // unchanged.
            if (photoUrl.contains("photos.sample.example")) {
                photoUrl += "@!web200200";
            }

            Picasso.with(mContext)
                    .load(photoUrl)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.user_icon)
                    .into((ImageView) baseViewHolder.getView(R.id.user_photo));
        } else {
            baseViewHolder.setImageResource(R.id.user_photo, R.drawable.user_icon);
        }

        // Type 0 hides the reply label and shows the content as is, under the current user's name.
        if (type == 0) {
            baseViewHolder
                    .setVisible(R.id.to_user_name, false)
                    .setText(R.id.content, comment.getComment().getContent())
                    .setText(R.id.user_name, YoungApp.getCurrentUser().getUserName());
        } else if (type == 1) {
            // Type 1 shows the current user's name, then "回复@" (reply @) and the entry user's
            // name. The content gets a full-width colon prefix so the line reads as name, target,
            // colon, text.
            baseViewHolder
                    .setVisible(R.id.to_user_name, true)
                    .setText(R.id.to_user_name, "回复@" + comment.getUser().getUserName())
                    .setText(R.id.content, "：" + comment.getComment().getContent())
                    .setText(R.id.user_name, YoungApp.getCurrentUser().getUserName());
        } else if (type == 2) {
            // The boxed current user id is unboxed with intValue() before comparing it to the
            // entry user's id. On a match the row shows plain content; otherwise it shows "回复@我"
            // (reply @ me) with the colon prefix. Both cases show the entry user's name.
            if (YoungApp.getCurrentUser().getUserId().intValue() == comment.getUser().getUserId()) {
                baseViewHolder
                        .setVisible(R.id.to_user_name, false)
                        .setText(R.id.content, comment.getComment().getContent())
                        .setText(R.id.user_name, comment.getUser().getUserName());
            } else {
                baseViewHolder
                        .setVisible(R.id.to_user_name, true)
                        .setText(R.id.to_user_name, "回复@我")
                        .setText(R.id.content, "：" + comment.getComment().getContent())
                        .setText(R.id.user_name, comment.getUser().getUserName());
            }
        } else if (type == 3) {
            // Type 3 shows the entry user's name and plain content. Types outside 0 to 3 set none
            // of these views.
            baseViewHolder
                    .setVisible(R.id.to_user_name, false)
                    .setText(R.id.content, comment.getComment().getContent())
                    .setText(R.id.user_name, comment.getUser().getUserName());
        }

        // A review flag of 0 shows "审核中" (under review), 2 shows "审核不通过" (review failed), and 1
        // hides the badge.
        int isPass = comment.getComment().getCommentIsPass();
        if (isPass == 0) {
            baseViewHolder
                    .setText(R.id.ispass, "审核中")
                    .setVisible(R.id.ispass, true);
        } else if (isPass == 1) {
            baseViewHolder.setVisible(R.id.ispass, false);
        } else if (isPass == 2) {
            baseViewHolder
                    .setText(R.id.ispass, "审核不通过")
                    .setVisible(R.id.ispass, true);
        }

        baseViewHolder
                .setText(R.id.comment_time, comment.getComment().getCommentTime())
                .setText(R.id.news_title,comment.getNews().getNewsTitle());

        // The news cover loads for every type, with the same fixed suffix and error placeholder as
        // the other list rows.
        Picasso.with(mContext)
                .load(comment.getNews().getCoverImg()+"@!mcover160-120")
                .placeholder(R.drawable.error)
                .into((ImageView) baseViewHolder.getView(R.id.news_pic));

    }

}
