package com.alvatix.homestay.models.bean;

import java.io.Serializable;

/**
 * Help text: agreement / about text, or a FAQ question and answer.
 */
public class ProblemEntity implements Serializable {
    public String text;
    public String question;
    public String answer;

    public String getText() {
        return text;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
