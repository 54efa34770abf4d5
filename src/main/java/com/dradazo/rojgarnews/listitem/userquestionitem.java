package com.dradazo.rojgarnews.listitem;

/**
 * One question from the question board with its answer, empty until one is given, and its date.
 */
public class userquestionitem {
    String ID,Question,Ans,Qdate;

    public userquestionitem(String ID, String question, String ans, String qdate) {
        this.ID = ID;
        Question = question;
        Ans = ans;
        Qdate = qdate;
    }

    public String getQuestion() {
        return Question;
    }

    public String getAns() {
        return Ans;
    }

    public String getDate() {
        return Qdate;
    }
}
