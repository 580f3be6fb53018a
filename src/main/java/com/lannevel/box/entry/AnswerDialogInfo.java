package com.lannevel.box.entry;

import java.io.Serializable;
import java.util.List;

/**
 * New-user quiz from data.answer_info of the reading report: the question, its options and
 * whether more than one option may be picked. Passed to AnswerOptionDialogF as a Serializable.
 */
public class AnswerDialogInfo implements Serializable {
    private String question;
    private String question_level;
    private List<String> options;
    private boolean is_multi;

    public String getQuestion() {
        return question;
    }

    public String getQuestion_level() {
        return question_level;
    }

    public List<String> getOptions() {
        return options;
    }

    public boolean isMulti() {
        return is_multi;
    }
}
