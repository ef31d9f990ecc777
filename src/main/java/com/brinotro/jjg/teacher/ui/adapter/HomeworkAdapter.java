/*
 * Lists homework entries for any Activity. Each row shows the sender's avatar, the subject, the
 * homework's classes that take that subject, the publish and due dates, a content line and an
 * attachment icon. Entries for which isSupported is false keep only the avatar, content text and
 * attachment icon. Data comes in through setHomeworks and appendHomeworks, neither of which
 * notifies, while removeHomework does notify. Avatar taps open the profile through
 * UserProfileClickListener2, which reads the activity field.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ClassEntityDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.entity.Homework;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.FileStorage;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.ui.widget.PhotoLongClickListener;
import com.brinotro.jjg.teacher.util.DataUtils;
import com.brinotro.jjg.teacher.util.DateFormats;
import com.brinotro.jjg.teacher.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public final class HomeworkAdapter extends BaseAdapter {
    /**
     * Package-visible so UserProfileClickListener2 can start the profile screen from it.
     */
    Activity activity;
    private List homeworks;

    @Override
    public final Object getItem(int i) {
        // Delegates to getHomework, so an empty list gives null.
        return getHomework(i);
    }

    public HomeworkAdapter(Activity activity) {
        this.activity = activity;
        homeworks = new ArrayList();
    }

    /**
     * 设置作业列表，传入空列表时保持原数据不变
     * 
     * @param result
     *            作业列表
     */
    public final void setHomeworks(List result) {
        // Null is ignored just like an empty list. The adapter is not notified here, so the caller
        // refreshes the list view.
        if (result != null && result.size() > 0) {
            homeworks.clear();
            homeworks.addAll(result);
        }
    }

    public final void appendHomeworks(List result) {
        if (result != null && result.size() > 0) {
            // Adds the new entries after the last one, keeping the existing order; null or empty
            // input is ignored, and there is no notify.
            homeworks.addAll(homeworks.size(), result);
        }
    }

    /**
     * Returns the creation time in milliseconds of the last entry in list order, or -1 when the
     * list is empty.
     */
    public final long getLastItemTime() {
        if (homeworks.size() != 0) {
            Homework teacherHomework = (Homework) homeworks.get(homeworks.size() - 1);
            return teacherHomework.createAt.getTimeInMillis();
        } else {
            return -1;
        }

    }

    /**
     * Removes only the first entry whose id equals homeworkId.
     */
    public final void removeHomework(String homeworkId) {
        if (homeworkId != null) {
            for (Homework homework : (List<Homework>) homeworks) {
                if (homework.id.equals(homeworkId)) {
                    homeworks.remove(homework);
                    // Stopping right after the removal is required: continuing the for-each loop
                    // over a list changed this way can throw ConcurrentModificationException on
                    // the next step.
                    break;
                }
            }
            // Notifies even when no entry matched.
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return homeworks.size();
    }

    public final Homework getHomework(int postion) {
        // An empty list gives null; a position outside a non-empty list throws from get.
        return homeworks.size() != 0 ? (Homework) homeworks.get(postion) : null;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change whenever rows shift.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, final ViewGroup parent) {
        HomeworkViewHolder holder;
        if (convertView == null) {
            // Inflated with the application context but against parent with attachToRoot false, so
            // the layout params from the XML apply while the row is not added to parent here.
            View view = android.view.LayoutInflater
                    .from(JJGApp.appContext).inflate(
                            R.layout.homework_list_item,
                            parent, false);
            holder = new HomeworkViewHolder();
            holder.avatarView = ((ImageView) view.findViewById(R.id.avatar));
            holder.subjectView = ((TextView) view.findViewById(R.id.subject));
            holder.classesView = ((TextView) view.findViewById(R.id.classes));
            holder.publishView = ((TextView) view.findViewById(R.id.publish_time));
            holder.completeView = ((TextView) view.findViewById(R.id.complete_time));
            holder.attachView = ((ImageView) view.findViewById(R.id.attach));
            holder.remarkView = ((TextView) view.findViewById(R.id.remark));
            holder.contentView = ((TextView) view.findViewById(R.id.content));
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (HomeworkViewHolder) convertView.getTag();
        }
        Resources res = convertView.getResources();
        Homework homework = getHomework(position);
        // The sender is looked up locally; a null user goes to the else branch and is still passed
        // to displayUserIcon.
        User user = UserDao.getUser(homework.sender);
        // Listeners and icon are set only for a known user with an icon; otherwise they are
        // cleared so a recycled row does not keep the previous user's avatar and handlers.
        if (user != null && user.icon != null) {
            holder.avatarView.setOnClickListener(new UserProfileClickListener2(this, user.num));
            holder.avatarView.setOnLongClickListener(new PhotoLongClickListener(user.icon, activity));
            // Image loading takes its activity from the parent's context rather than the stored
            // field, so that context must be an Activity for the cast.
            ImageLoader.displayUserIcon(holder.avatarView, (Activity) parent.getContext(), user);
        } else {
            holder.avatarView.setOnClickListener(null);
            holder.avatarView.setOnLongClickListener(null);
            ImageLoader.displayUserIcon(holder.avatarView, (Activity) parent.getContext(), user);
        }
        String text;
        // Supported homework shows all labelled lines; otherwise they are hidden, which also
        // resets rows recycled from supported entries.
        if (homework.isSupported()) {
            holder.subjectView.setVisibility(View.VISIBLE);
            holder.classesView.setVisibility(View.VISIBLE);
            holder.publishView.setVisibility(View.VISIBLE);
            holder.completeView.setVisibility(View.VISIBLE);
            holder.remarkView.setVisibility(View.VISIBLE);
            text = String.format(res.getString(R.string.homework_subject_label), homework.subject);
            holder.subjectView.setText(text);
            String classes = "";
            // Lists only classes that DataUtils reports as taking this subject and that
            // ClassEntityDao finds, each name followed by a space; two such classes named A and B
            // give "A B ".
            for (String classId : (List<String>) homework.classes) {
                if (DataUtils.isSubjectOfClass(homework.subject, classId, true)) {
                    ClassEntity classEntity = ClassEntityDao.findById(classId);
                    if (classEntity != null) {
                        classes += classEntity.name;
                        classes += " ";
                    }
                }
            }
            text = String.format(res.getString(R.string.homework_classes_label), classes);
            holder.classesView.setText(text);
            text = String.format(res.getString(R.string.homework_published_label), DateFormats.getDateFormat().format(homework.publishAt.getTime()));
            holder.publishView.setText(text);
            text = String.format(res.getString(R.string.homework_due_label), DateFormats.getDateFormat().format(homework.completeAt.getTime()));
            holder.completeView.setText(text);
            // The remark label is filled with an empty string so only the label shows; the content
            // itself goes to contentView below.
            text = String.format(res.getString(R.string.homework_content_label), "");
            holder.remarkView.setText(text);
        } else {
            holder.subjectView.setVisibility(View.GONE);
            holder.classesView.setVisibility(View.GONE);
            holder.publishView.setVisibility(View.GONE);
            holder.completeView.setVisibility(View.GONE);
            holder.remarkView.setVisibility(View.GONE);
        }
        text = "";
        // For supported homework with a non-empty voice, the voice label replaces the text; in
        // every other case the text is shown.
        if (homework.isSupported()) {
            if (homework.voice != null && homework.voice.length() > 0) {
                text += res.getString(R.string.homework_voice_label);
            } else {
                text += homework.text;
            }
        } else {
            text += homework.text;
        }

        EmojiSpanHelper.setEmojiText(holder.contentView, text);
        String filePath;
        // Any nonzero attachType shows the icon: the open icon when the attachment's storage path
        // exists locally, and the download icon otherwise, including for a null or empty path.
        if (homework.attachType != 0) {
            holder.attachView.setVisibility(View.VISIBLE);
            filePath = FileStorage.getInstance().getStoragePath(homework.attachUrl);
            if (filePath != null && filePath.length() > 0 && FileUtil.exists(filePath)) {
                holder.attachView.setImageResource(R.drawable.attachment_open_icon);
            } else {
                holder.attachView.setImageResource(R.drawable.attachment_download_icon);
            }
        } else {
            holder.attachView.setVisibility(View.GONE);
        }


        return convertView;
    }
}
