package com.garrilin.streannott.model.reseller;

/**
 * A help entry of the reseller: a question and its answer.
 */
public class HelpDTO {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
