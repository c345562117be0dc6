package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * Ids of the news I collected: {ajaxInfo, ajaxObject:[newsId]}.
 */
public class CommentIdEntity {

    private List<Integer> ajaxObject;

    public List<Integer> getAjaxObject() {
        return ajaxObject;
    }
}
