package com.zalvomex.insidechat.model;

/**
 * Stand-in for the chat library's push message (read from JSON): a chat message and who sent it.
 */
public class SNSMessage {

    private String resellerTopicArn;
    private String fromId;
    private String fromName;
    private String fromImage;
    private String chatId;

    public String getResellerTopicArn() {
        return resellerTopicArn;
    }

    public String getFromId() {
        return fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromImage() {
        return fromImage;
    }

    public String getChatId() {
        return chatId;
    }
}
