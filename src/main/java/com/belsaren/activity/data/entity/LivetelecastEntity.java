package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * Messages of a text live: {opResult, opResultObj:[OpResultObjBean]}.
 */
public class LivetelecastEntity {

    private List<OpResultObjBean> opResultObj;

    public List<OpResultObjBean> getOpResultObj() {
        return opResultObj;
    }

    /**
     * One message of the live: its text, or the url of a picture or video (contentType).
     */
    public static class OpResultObjBean {

        private int conversationId;
        private long sendTime;
        private String userName;
        private int contentType;
        private String content;

        public int getConversationId() {
            return conversationId;
        }

        public long getSendTime() {
            return sendTime;
        }

        public String getUserName() {
            return userName;
        }

        public int getContentType() {
            return contentType;
        }

        public String getContent() {
            return content;
        }
    }
}
