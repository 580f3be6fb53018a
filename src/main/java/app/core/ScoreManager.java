/*
 * Reads and writes score, invite and review flags as ints in the file_user_data preferences, and
 * treats the value 1 as on. The invite flag falls back to a default from AppConfig2 when nothing
 * is stored. isFlagOn reads AppConfig2 directly and does not touch preferences.
 */
package app.core;

public class ScoreManager {

    static final String KEY_SCORE_STATUS = "score_status";

    public static boolean isScoreDone() {
        return PrefsHelper.getInt("file_user_data", KEY_SCORE_STATUS, 0) == 1;
    }

    // Increments the stored guide counter and reports whether this was the first time
    public static boolean isFirstScoreGuide() {
        PrefsHelper.putInt("file_user_data", KEY_SCORE_TASK_GUIDE_COUNT, PrefsHelper.getInt("file_user_data", KEY_SCORE_TASK_GUIDE_COUNT, 0) + 1);
        // The counter is read back after the write, so the first call sees 1 and returns true, and
        // the second sees 2 and returns false.
        return PrefsHelper.getInt("file_user_data", KEY_SCORE_TASK_GUIDE_COUNT, 0) == 1;
    }

    static final String KEY_INVITE_FRIENDS_FLAG = "invite_friends_flag";

    public static boolean isInviteFriendsEnabled() {
        return PrefsHelper.getInt("file_user_data", KEY_INVITE_FRIENDS_FLAG, AppConfig2.inviteFriendsFlag) == 1;
    }

    static final String KEY_REVIEWING = "reviewing";
    public static boolean isReviewing() {
        return PrefsHelper.getInt("file_user_data", KEY_REVIEWING, 0) == 1;
    }

    public static boolean isFlagOn() {
        return AppConfig2.signInVideoType == 1;
    }

    public static void markScoreDone() {
        // Writing 1 makes every later isScoreDone call return true.
        PrefsHelper.putInt("file_user_data", KEY_SCORE_STATUS, 1);
    }


    static final String KEY_SCORE_TASK_GUIDE_COUNT = "score_guide_task_count";
}
