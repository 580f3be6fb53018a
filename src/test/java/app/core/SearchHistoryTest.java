package app.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lannevel.box.home.category.search.SearchFoodActivity;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The search screen's history: what was searched comes back newest first, once each, until cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    private static SearchFoodActivity open() {
        return Robolectric.buildActivity(SearchFoodActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchFoodActivity.class)).setup().get();
    }

    private static void search(SearchFoodActivity screen, String keyword) throws Exception {
        ((EditText) screen.findViewById(R.id.et_search_key)).setText(keyword);
        screen.findViewById(R.id.tv_search_conform).performClick();
        AppLauncher.settle();
    }

    @Test
    public void searchedKeywordsComeBackNewestFirstOnceEachUntilCleared() throws Exception {
        AppLauncher.startBackend();
        SearchFoodActivity screen = open();
        assertEquals(Collections.emptyList(), AppLauncher.texts(screen.findViewById(R.id.tag_key_words)));
        assertEquals(View.GONE, screen.findViewById(R.id.iv_clear_history).getVisibility());
        search(screen, "猫咪");
        search(screen, "小狗");
        search(screen, "猫咪");

        screen = open();
        assertEquals(Arrays.asList("猫咪", "小狗"), AppLauncher.texts(screen.findViewById(R.id.tag_key_words)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_clear_history).getVisibility());
        screen.findViewById(R.id.iv_clear_history).performClick();
        assertEquals(Collections.emptyList(), AppLauncher.texts(screen.findViewById(R.id.tag_key_words)));
        assertEquals(View.GONE, screen.findViewById(R.id.iv_clear_history).getVisibility());
    }
}
