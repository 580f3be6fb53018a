package com.lannevel.box.home.redtask.entity;

import java.util.List;

/**
 * One row of the task list (Gson bean of user/tasks/task_list). view_type: 1 logged-out card,
 * 2 sign-in card, 3 task row.
 */
public class TaskEntity {
    public int view_type;
    private String tid;
    private String title;
    private String icon;
    private String s_desc;
    private String desc;
    private String btn_desc;
    private String todo_type;
    private int task_count;
    private int task_total_count;
    private int task_time;
    private int sign_count;
    private int cur_day_sign_reward;
    private int rank;
    private int status;
    private List<SignListBean> sign_list;

    public String getTid() { return tid; }
    public String getTitle() { return title; }
    public String getIcon() { return icon; }
    public String getS_desc() { return s_desc; }
    public String getDesc() { return desc; }
    public String getBtn_desc() { return btn_desc; }
    public String getTodo_type() { return todo_type; }
    public int getTask_count() { return task_count; }
    public int getTask_total_count() { return task_total_count; }
    public int getTask_time() { return task_time; }
    public int getSign_count() { return sign_count; }
    public int getCur_day_sign_reward() { return cur_day_sign_reward; }
    /** Today's 1-based index in sign_list. */
    public int getRank() { return rank; }
    /** 0: not signed today, 1: signed. */
    public int getStatus() { return status; }
    public List<SignListBean> getSign_list() { return sign_list; }

    public static class SignListBean {
        private int reward;
        private int status;

        public int getReward() { return reward; }
        public int getStatus() { return status; }
    }
}
