/*
 * Binds each message into an item_message row, branching on the origin type to choose where the
 * photo, name and text come from and whether a related news block shows. Types 1, 2, 4, 6 and 7
 * take the sender from the user object, type 3 from the relation object and the send-user name,
 * and type 5 from the signed-in user. Any other type binds nothing.
 */
package com.belsaren.activity.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.MessageEntity;
import com.belsaren.activity.data.entity.UserEntity;
import com.belsaren.activity.util.CircleTransform;

import java.util.ArrayList;

public class MessageAdapter extends BaseQuickAdapter<MessageEntity.Message> {

    public MessageAdapter() {
        super(R.layout.item_message, new ArrayList<MessageEntity.Message>());
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, MessageEntity.Message message) {
        int type = message.getOriginType();
        // These types show the user object's photo, with the suffix always appended, plus its
        // name, the content and the time. Both the reply label and the news block are hidden.
        if (type == 1 || type == 2 || type == 6) {
            Picasso.with(mContext)
                    .load(message.getUserObject().getUserPhoto() + "@!web200200")
                    .placeholder(R.drawable.user_icon)
                    .transform(new CircleTransform())
                    .into((ImageView) baseViewHolder.getView(R.id.user_photo));

            baseViewHolder
                    .setText(R.id.user_name, message.getUserObject().getUserName())
                    .setText(R.id.content, message.getContent())
                    .setText(R.id.comment_time, message.getMessageTime())
                    .setVisible(R.id.to_user_name, false);
            baseViewHolder
                    .setVisible(R.id.news_layout, false);

        } else if (type == 4 || type == 7) {
            // The user is bound the same way as above, and the relation object's cover and news
            // title fill a visible news block.
            Picasso.with(mContext)
                    .load(message.getUserObject().getUserPhoto() + "@!web200200")
                    .placeholder(R.drawable.user_icon)
                    .transform(new CircleTransform())
                    .into((ImageView) baseViewHolder.getView(R.id.user_photo));

            baseViewHolder
                    .setText(R.id.user_name, message.getUserObject().getUserName())
                    .setText(R.id.content, message.getContent())
                    .setText(R.id.comment_time, message.getMessageTime())
                    .setVisible(R.id.to_user_name, false);
            Picasso.with(mContext)
                    .load(message.getRelationObject().getCoverImg() + "@!mcover160-120")
                    .placeholder(R.drawable.error)
                    .into((ImageView) baseViewHolder.getView(R.id.news_pic));
            baseViewHolder
                    .setVisible(R.id.news_layout, true)
                    .setText(R.id.news_title, message.getRelationObject().getNewsTitle());


        } else if (type == 3) {

            // Comment type 0 labels the reply "回复@编辑部" (reply @ editorial office). Any other value
            // labels it "回复@我" (reply @ me).
            int commentType = message.getRelationObject().getCommentType();
            if (commentType == 0) {
                baseViewHolder
                        .setText(R.id.to_user_name, "回复@编辑部");
            } else {
                baseViewHolder
                        .setText(R.id.to_user_name, "回复@我");
            }

            // Here the photo comes from the relation object rather than the user object, and the
            // suffix is always appended.
            Picasso.with(mContext)
                    .load(message.getRelationObject().getUserPhoto() + "@!web200200")
                    .placeholder(R.drawable.user_icon)
                    .transform(new CircleTransform())
                    .into((ImageView) baseViewHolder.getView(R.id.user_photo));

            // The content gets a full-width colon prefix so it reads after the reply label, and
            // the name comes from getSendUserName.
            baseViewHolder
                    .setVisible(R.id.news_layout, false)
                    .setVisible(R.id.to_user_name, true)
                    .setText(R.id.content, "：" + message.getContent())
                    .setText(R.id.comment_time, message.getMessageTime())
                    .setText(R.id.user_name, message.getSendUserName());

        } else if (type == 5) {
            // Type 5 shows the current user's photo, not one from the message. A null or empty
            // photo falls back to the default icon, and only URLs on the matching host get the
            // suffix.
            UserEntity.User user = YoungApp.getCurrentUser();
            if (user.getUserPhoto() != null && !user.getUserPhoto().equals("")) {
                String photoUrl = user.getUserPhoto();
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

            // Both optional blocks are hidden. The displayed name comes from getSendUserName, not
            // from the current user.
            baseViewHolder
                    .setVisible(R.id.news_layout, false)
                    .setVisible(R.id.to_user_name, false)
                    .setText(R.id.content, message.getContent())
                    .setText(R.id.comment_time, message.getMessageTime())
                    .setText(R.id.user_name, message.getSendUserName());

        }
    }

}
