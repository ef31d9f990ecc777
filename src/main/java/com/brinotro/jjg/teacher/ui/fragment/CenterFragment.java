package com.brinotro.jjg.teacher.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.request.ProfileRequest;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseFragment;

/**
 * Middle page of the home pager: the school's name and the unread counts of the four ways out of
 * it, the school section above (its badge), the chats on the left, the groups on the right and
 * the menu section below.
 */
public class CenterFragment extends BaseFragment {

    private View topIcon;
    private TextView topText;
    private TextView schoolUnread;
    private TextView schoolName;
    private TextView menuUnread;
    private TextView chatUnread;
    private TextView groupUnread;

    /**
     * Cleared while the account may not open the school section.
     */
    private boolean showBadge = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.center_view, container, false);
        topIcon = view.findViewById(R.id.iv_icon_top);
        topText = (TextView) view.findViewById(R.id.tv_top_notify);
        schoolUnread = (TextView) view.findViewById(R.id.tv_home_notify_unread);
        schoolName = (TextView) view.findViewById(R.id.tv_school_name);
        menuUnread = (TextView) view.findViewById(R.id.tv_home_bottom_unread);
        chatUnread = (TextView) view.findViewById(R.id.tv_home_chat_unread);
        groupUnread = (TextView) view.findViewById(R.id.tv_home_group_unread);
        view.findViewById(R.id.iv_icon_center_left).setOnClickListener(new CenterActionClickListener(this));
        view.findViewById(R.id.iv_icon_center_right).setOnClickListener(new CenterCallClickListener(this));
        view.findViewById(R.id.iv_icon_center_bottom).setOnClickListener(new CenterMenuClickListener(this));
        return view;
    }

    @Override
    public void loadData() {
        super.loadData();
        // The stored name and counts show at once; the profile request runs in the background and
        // answers through CenterTaskCallback.
        bindSchoolClass();
        refreshCounts();
        addThread(TaskRunner.run(ProfileRequest.fetchSelf(), new CenterTaskCallback(this)));
    }

    /**
     * Does nothing before the view exists or without a current profile; the name then stays as the
     * layout sets it.
     */
    final void bindSchoolClass() {
        Profile profile = ProfileDao.getCurrentProfile();
        if (schoolName != null && profile != null) {
            schoolName.setText(profile.getSchoolClassNameForHome());
        }
    }

    /**
     * Reads the counters the last unread refresh stored.
     */
    public final void refreshCounts() {
        // schoolName stands for all the counter views, which onCreateView sets together; before
        // that there is nothing to update.
        if (schoolName == null) {
            return;
        }
        int school = DictionaryDao.getUnreadBulletin() + DictionaryDao.getUnreadHomework()
                + DictionaryDao.getUnreadTests() + DictionaryDao.getUnreadPerformances()
                + DictionaryDao.getUnreadCourses();
        // While showBadge is false the school count is passed as 0, which hides the badge.
        showCount(schoolUnread, showBadge ? school : 0);
        showCount(menuUnread, DictionaryDao.getUnreadActivities() + DictionaryDao.getUnreadReads());
        showCount(chatUnread, DictionaryDao.getUnreadChats());
        showCount(groupUnread, DictionaryDao.getUnreadGroup() + DictionaryDao.getUnreadInvitations()
                + DictionaryDao.getUnreadJoiners());
    }

    /**
     * The flag is kept even without a view, so refreshCounts applies it once the view is built.
     * topText is set together with topIcon, so one check covers both.
     */
    public final void setShowBadge(boolean show) {
        showBadge = show;
        if (topIcon != null) {
            topIcon.setVisibility(show ? View.VISIBLE : View.GONE);
            topText.setVisibility(show ? View.VISIBLE : View.GONE);
            refreshCounts();
        }
    }

    /**
     * Hides the count at 0 and shows "99+" above 99, as the menu grids do.
     */
    private static void showCount(TextView view, int count) {
        // Negative counts are hidden like zero. Example: 150 shows "99+".
        if (count <= 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(count <= 99 ? String.valueOf(count) : "99+");
        }
    }
}
