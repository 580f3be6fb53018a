package com.lannevel.box.home.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lannevel.box.home.category.search.SearchFoodActivity;
import com.lannevel.box.home.discover.DiscoverFragment;
import com.video.msss.R;

/**
 * 分类tab: the video channels of the discover tab under a search bar that opens the search screen.
 */
public class CategoryFragment extends DiscoverFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.h5_fragment_category, container, false);
        ViewGroup content = root.findViewById(R.id.h5_category_content);
        content.addView(super.onCreateView(inflater, content, savedInstanceState));
        root.findViewById(R.id.h5_search_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchFoodActivity.class));
            }
        });
        return root;
    }

    @Override
    public String getPageName() {
        return "p_category";
    }
}
