/*
 * Shows answer options as checkbox rows and keeps the user's picks in selectedAnswers, matched by
 * string equality. In single-choice mode a tap replaces the whole selection; in multiple-choice
 * mode it toggles the tapped option. Each tap that changes the selection redraws every row, so
 * checks and text colours follow the list. It then sends an analytics event with the subject and
 * the current picks.
 */
package com.lannevel.box.home.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.base.baseadapter.BaseAdapter;
import com.video.msss.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.Analytics;

public class AnswerOptionAdapter extends BaseAdapter<String> {
    /**
     * Set once by the constructor and read on every tap to choose between toggle and replace
     * behaviour.
     */
    public boolean multiple;

    public List<String> getSelectedAnswers() {
        return selectedAnswers;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String subject;

    /**
     * Holds option strings rather than positions, so two identical option texts are both shown as
     * checked when either is picked.
     */
    public List<String> selectedAnswers = new ArrayList<>();

    public AnswerOptionAdapter(Context context, List<String> items, boolean multiple) {
        super(context, items);
        this.multiple = multiple;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(inflateItem(R.layout.item_answer_option, parent));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        String option = getItem(position);
        // A null option leaves the row without text or a click listener.
        if (option == null) {
            return;
        }
        // Colour and check state are set for both cases, because recycled rows may still show
        // another option's state.
        if (selectedAnswers.contains(option)) {
            myViewHolder.checkBox.setChecked(true);
            myViewHolder.checkBox.setTextColor(Color.parseColor("#F8BA10"));
        } else {
            myViewHolder.checkBox.setChecked(false);
            myViewHolder.checkBox.setTextColor(Color.parseColor("#14192D"));
        }
        myViewHolder.checkBox.setText(option);
        myViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击
                if (multiple) {
                    if (selectedAnswers.contains(option)) {
                        selectedAnswers.remove(option);
                    } else {
                        selectedAnswers.add(option);
                    }
                } else {
                    // Tapping the option that is already picked in single-choice mode changes
                    // nothing and sends no event.
                    if (selectedAnswers.contains(option)) {
                        return;
                    } else {
                        selectedAnswers.clear();
                        selectedAnswers.add(option);
                    }
                }
                // Every row is redrawn, which also unchecks the row that was picked before in
                // single-choice mode.
                notifyDataSetChanged();
                HashMap<String, String> properties = new HashMap<>();
                properties.put("subject", subject);
                // The list is sent in its toString form, for example "[A, C]" after picking A and
                // then C in multiple-choice mode.
                properties.put("answer", getSelectedAnswers().toString());
                Analytics.track("e_question_click", properties);
            }
        });
    }

    public class MyViewHolder extends BaseViewHolder {
        public RelativeLayout rootLayout;
        public AppCompatCheckBox checkBox;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = (AppCompatCheckBox) findView(R.id.accheckbox);
            rootLayout = (RelativeLayout) findView(R.id.rl_root);
        }
    }

}
