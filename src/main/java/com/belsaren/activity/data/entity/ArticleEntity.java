/*
 * Defines the draft as a nested mutable class with a title and a body; the outer type has no
 * members of its own.
 */
package com.belsaren.activity.data.entity;

/**
 * A locally saved article draft (ListCache).
 */
public class ArticleEntity {


    /**
     * Both fields have setters, so a draft can be filled and edited in place; unset fields stay
     * null.
     */
    public static class Article {

        private String articleTitle;
        private String articleContent;

        public String getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
        }

        public String getArticleContent() {
            return articleContent;
        }

        public void setArticleContent(String articleContent) {
            this.articleContent = articleContent;
        }
    }
}
