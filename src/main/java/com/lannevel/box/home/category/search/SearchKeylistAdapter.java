/*
 * Shows recommended keywords as rows and reports row taps by position. When a typed keyword is
 * set, the matching part of each row is highlighted. The keyword list is held by reference and
 * refilled by its owner, which calls setKeyword before notifying, so the rows it binds next use
 * the latest query.
 */
package com.lannevel.box.home.category.search;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.video.msss.R;

import java.util.List;

import app.core.KeywordHighlighter;
import app.core.Logger;

public class SearchKeylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<String> keyWords;
    public Context context;
    public OnKeyClickListener keyClickListener;
    /**
     * Typed text to highlight; when empty or null, rows show plain text.
     */
    public String keyword;

    public SearchKeylistAdapter(Context context, List<String> keyWords) {
        this.keyWords = keyWords;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return keyWords == null ? 0 : keyWords.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            bindKeyItem(holder, position);
        } catch (Exception e) {
            Logger.e("SearchKeylistAdapter", "SearchKeylistAdapter error:" + e.getMessage());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_key_search, parent, false);
        return new KeyViewHolder(view);
    }


    public final void bindKeyItem(RecyclerView.ViewHolder holder, int position) {
        Logger.d("SearchKeylistAdapter", "SearchKeylistAdapter position=" + position);
        KeyViewHolder keyViewHolder = (KeyViewHolder) holder;
        // A null entry keeps whatever text the recycled row showed before.
        if (keyWords.get(position) == null) {
            return;
        }
        if (!TextUtils.isEmpty(keyword)) {
            SpannableString highlight = KeywordHighlighter.highlight(
                    keyWords.get(position),
                    keyword,
                    Color.parseColor("#FFFFCC27")
            );
            // Cleared first because append would otherwise add to the text left over from a
            // recycled row.
            keyViewHolder.keyText.setText("");
            keyViewHolder.keyText.append(highlight);
        } else {
            keyViewHolder.keyText.setText(keyWords.get(position));
        }


        keyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyClickListener != null) {
                    keyClickListener.onKeyClick(position);
                }
            }
        });

    }

    /**
     * Only stored here; rows pick up the new keyword on their next bind.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public class KeyViewHolder extends RecyclerView.ViewHolder {

        public TextView keyText;

        public KeyViewHolder(View itemView) {
            super(itemView);
            keyText = itemView.findViewById(R.id.tv_key_words);

        }
    }

    public void setOnKeyClickListener(OnKeyClickListener clickListener) {
        keyClickListener = clickListener;
    }

    public interface OnKeyClickListener {
        void onKeyClick(int pos);
    }
}
