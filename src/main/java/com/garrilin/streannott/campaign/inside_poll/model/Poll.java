package com.garrilin.streannott.campaign.inside_poll.model;

import java.io.Serializable;
import java.util.List;

/**
 * A poll shown over the player: a question and its answers.
 */
public class Poll implements Serializable {

    private String id;
    private String question;
    private List<String> answers;

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getAnswers() {
        return answers;
    }
}
