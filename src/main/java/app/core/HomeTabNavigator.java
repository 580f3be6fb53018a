/*
 * Maps home tab selections to fragment class names and brings the home screen forward to switch
 * tabs. navigateToTab starts HomeActivity from the current top activity when that activity is not
 * already on top. It then posts a sticky EventMessage2 of type 2 that carries the tab key to
 * whoever handles the switch. getTabFragmentName resolves a navigation key taken from a tab list
 * entry, and getFragmentNameByIndex resolves a fixed index from 0 to 3. Both fall back to
 * VideoTabFragment, and both pick the video-list container instead when
 * AppConfig3.isReviewBypassed() is true.
 */
package app.core;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Bundle;

import com.lannevel.box.home.HomeActivity;
import com.lannevel.box.home.discover.DiscoverFragment;
import com.lannevel.box.home.personal.PersonalTabFragment;
import com.lannevel.box.home.redtask.RedTaskTabFragment;
import com.lannevel.box.home.video.VideoTabFragment;
import com.lannevel.box.home.youku.YoukuVideoListFragment;
import com.lannevel.box.lottery.CardMainFragment;

import java.util.List;

/**
 * 首页标签导航管理类
 * 负责处理底部导航标签的导航逻辑和Fragment类名获取
 */
public class HomeTabNavigator {

    /**
     * 导航到指定标签页
     *
     * @param tabKey 标签页的唯一标识键
     */
    public static void navigateToTab(String tabKey) {
        // 确保HomeActivity已启动
        if (!(ContextHolder2.getInstance().getTopActivity() instanceof HomeActivity)) {
            // HomeActivity is started only when another activity is on top; the tab event below is
            // posted sticky, so EventBus can still hand it to a subscriber that registers after
            // the activity starts.
            ContextHolder2.getInstance().getTopActivity().startActivity(
                new Intent(ContextHolder2.getInstance().getTopActivity(), HomeActivity.class)
            );
        }
        
        // 发送事件通知切换标签页
        EventBus.getDefault().postSticky(new EventMessage2(2, tabKey));
    }

    /**
     * 根据标签页信息获取对应的Fragment类名
     *
     * @param tabList  标签页列表
     * @param position 当前选中的标签位置
     * @return Fragment类的完整名称
     */
    public static String getTabFragmentName(List<TabIndexManager.TabIndexItem> tabList, int position, Bundle extras) {
        // 默认返回视频页面Fragment
        String fragmentName = VideoTabFragment.class.getName();
        
        // 如果标签列表为空，返回默认Fragment
        if (tabList == null || tabList.size() == 0) {
            // A null or empty list yields the default video fragment before any index is read.
            return fragmentName;
        }
        
        // From here on, position must be a valid index into tabList, or get throws
        // IndexOutOfBoundsException.
        Logger.debug("TabIndexHelperTag", "position" + "--" + position + "--getTabName " + tabList.get(position).navigationName);
        
        // 根据标签key获取对应的Fragment
        String tabKey = tabList.get(position).navigationKey;
        // Keys not listed keep the VideoTabFragment default, and a null navigationKey makes the
        // String switch throw NullPointerException.
        switch (tabKey) {
            case "key_video_page":
                fragmentName = VideoTabFragment.class.getName();
                break;
                
            case "key_category_page":
                fragmentName = "com.lannevel.box.home.category.CategoryFragment";
                break;
                
            case "key_youku":
                fragmentName = YoukuVideoListFragment.class.getName();
                break;
                
            case "key_task_page":
                fragmentName = RedTaskTabFragment.class.getName();
                break;
                
            case "key_discover":
                fragmentName = DiscoverFragment.class.getName();
                break;
                
            case "key_my_page":
                fragmentName = PersonalTabFragment.class.getName();
                break;
                
            case "key_h5_page":
                fragmentName = CardMainFragment.class.getName();
                break;
                
            // For example, key_video_list resolves to the VideoContainerFragment name when
            // isReviewBypassed() is true, and to VideoTabFragment otherwise.
            case "key_video_list":
                // 根据全局配置动态选择Fragment
                if (AppConfig3.isReviewBypassed()) {
                    fragmentName = "com.lannevel.box.home.video.videolist.VideoContainerFragment";
                } else {
                    fragmentName = VideoTabFragment.class.getName();
                }
                break;
        }
        
        return fragmentName;
    }

    /**
     * 根据tab索引获取对应的Fragment类名
     *
     * @param indexValue 标签索引值
     * @param extras     传递参数的Bundle
     * @return Fragment类的完整名称
     */
    public static String getFragmentNameByIndex(int indexValue, Bundle extras) {
        // 默认返回视频页面Fragment
        String fragmentName = VideoTabFragment.class.getName();
        
        switch (indexValue) {
            case 0:
                // 根据全局配置动态选择Fragment
                if (AppConfig3.isReviewBypassed()) {
                    fragmentName = "com.lannevel.box.home.video.videolist.VideoContainerFragment";
                } else {
                    fragmentName = VideoTabFragment.class.getName();
                }
                break;
                
            // Index 1 writes AppConfig2.lotteryUrl under "url" into the caller's extras, so extras
            // must be non-null here; any index other than 0 to 3 keeps the default.
            case 1:
                // 抽奖页面，设置URL参数
                extras.putString("url", AppConfig2.lotteryUrl);
                fragmentName = CardMainFragment.class.getName();
                break;
                
            case 2:
                // 任务页面
                fragmentName = RedTaskTabFragment.class.getName();
                break;
                
            case 3:
                // 个人中心页面
                fragmentName = PersonalTabFragment.class.getName();
                break;
        }
        
        return fragmentName;
    }
}
