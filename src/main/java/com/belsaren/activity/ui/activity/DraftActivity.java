/*
 * Lists the article drafts stored by ListCache and lets the user either pick one or delete one.
 * Picking a draft returns its title and content to the caller as the result. Deleting a draft goes
 * through a confirmation dialog and then rewrites the cache. The title and content the caller
 * passed in are kept and handed back unchanged when the user leaves through the toolbar's up
 * button. onCreate must run bind, init, initViews and then loadData in that order, because
 * loadData fills the adapter that initViews creates.
 */
package com.belsaren.activity.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.base.DividerItemDecoration;
import com.belsaren.activity.data.entity.ArticleEntity;
import com.belsaren.activity.ui.adapter.DraftAdapter;
import com.belsaren.activity.util.ListCache;
import com.belsaren.activity.util.ScreenManager;

import java.util.List;

public class DraftActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private DraftAdapter draftAdapter;
    /**
     * What the caller sent in. It goes back unchanged on up navigation, so the caller gets the
     * same title and content it started with.
     */
    private String articleTitle;
    private String articleContent;
    private ListCache listCache;
    /**
     * The list read from the cache and handed to the adapter. Deleting removes from this list and
     * then writes the whole list back to the cache.
     */
    private List<ArticleEntity.Article> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_draft);
        ButterKnife.bind(this);
        init();
        initViews();
        loadData();
    }

    private void init() {
        articleTitle = getIntent().getStringExtra("articleTitle");
        articleContent = getIntent().getStringExtra("articleContent");

        listCache = new ListCache(this);

    }

    private void initViews() {

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("草稿箱");
        }


        draftAdapter = new DraftAdapter();
        recyclerView.setAdapter(draftAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // A row tap returns that draft. A tap on a child view inside a row asks whether to delete
        // the draft. Long presses do nothing.
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ArticleEntity.Article article = draftAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("articleTitle", article.getArticleTitle());
                intent.putExtra("articleContent", article.getArticleContent());
                // The caller receives the chosen draft's title and content with RESULT_OK, and
                // finish() then hands control back to it.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                showAlertDialog(position);
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

            }
        });

    }

    /**
     * Needs draftAdapter, so it may only run after initViews.
     */
    private void loadData() {
        list = listCache.getArticle();
        draftAdapter.setNewData(list);
    }

    /**
     * position is the row that was tapped. Confirming deletes that draft, saves the shortened list
     * and redraws the list. Cancelling changes nothing.
     */
    private void showAlertDialog(final int position) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要删除该草稿吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Looks the article up by position, then removes it from list with
                // List.remove(Object), which removes the first equal element.
                list.remove(draftAdapter.getItem(position));
                listCache.cacheArticle(list);
                draftAdapter.notifyDataSetChanged();
                Toast.makeText(DraftActivity.this , R.string.delete_success, Toast.LENGTH_SHORT).show();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Up navigation returns the caller's original extras with RESULT_OK instead of a draft.
        // Every other menu item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra("articleTitle", articleTitle);
                intent.putExtra("articleContent", articleContent);
                setResult(RESULT_OK, intent);
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the pushActivity call made in onCreate.
        ScreenManager.getInstance().popActivity(this);
    }
}
