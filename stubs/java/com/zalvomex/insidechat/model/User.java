package com.zalvomex.insidechat.model;

/**
 * Stand-in for the chat library's user: who writes in the chat, passed between screens as JSON.
 */
public class User {

    private String id;
    private String image;
    private String username;
    private String chatId;

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
