/*
 * Binds each draft article's title and content as text into an item_draft row and exposes its
 * delete view as a clickable child.
 */
package com.belsaren.activity.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsaren.activity.R;
import com.belsaren.activity.data.entity.ArticleEntity;

import java.util.ArrayList;

public class DraftAdapter extends BaseQuickAdapter<ArticleEntity.Article> {

    public DraftAdapter() {
        super(R.layout.item_draft, new ArrayList<ArticleEntity.Article>());
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ArticleEntity.Article article) {
        // addOnClickListener sends taps on the delete view to the list's child-click callback,
        // separate from the row's own item click.
        baseViewHolder
                .setText(R.id.article_title,article.getArticleTitle())
                .setText(R.id.article_content,article.getArticleContent())
                .addOnClickListener(R.id.delete);
    }

}
