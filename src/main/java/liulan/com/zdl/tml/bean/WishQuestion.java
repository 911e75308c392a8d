/*
 * Read-only question text with an ArrayList of answer strings. getAnswerlist returns the stored
 * list itself.
 */
package liulan.com.zdl.tml.bean;

import java.util.ArrayList;

/**
 * 心愿常见问题：问题和它的若干条回答
 */
public class WishQuestion {
    private String question;
    private ArrayList<String> answerlist;

    public String getQuestion() {
        return question;
    }

    public ArrayList<String> getAnswerlist() {
        return answerlist;
    }
}
