/*
 * Builds a homework search form where the teacher picks a subject, a class, and a start and an end
 * time range, then opens the result page with those choices as extras. onCreate collects subjects
 * and classes from the current profile. For shared classes it also adds the subjects of the
 * class's other teachers. It then builds a fixed table of time ranges. The subject and class lists
 * narrow each other through updateSubjects and updateClasses, and the two time dialogs narrow each
 * other's options. onResume shows the current choices, and they survive instance-state save and
 * restore.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ClassEntityDao;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 作业检索页面
 * 
 * 技术要点：列表过滤；
 * 
 */
public class HomeworkSearchActivity extends BaseActivity implements TitleAlignmentListener {

    private TitleActionBar titleBar;
    /**
     * Every Profile.Subject from the profile, plus one extra entry for each subject taught by
     * another teacher in a shared class; it can hold several entries per class and per subject
     * name.
     */
    private List allSubjects = new ArrayList();
    List subjectNames = new ArrayList(); //科目列表
    /**
     * Distinct non-empty subject names in first-seen order; subjectNames is reset to this whenever
     * no class is chosen.
     */
    private List allSubjectNames = new ArrayList();

    /**
     * Null stands for all subjects; the search action then leaves the subject extra out.
     */
    String selectedSubject = null; // 当前科目

    List classesOfSubject = new ArrayList(); //班级列表

    /**
     * The first entry seen for each distinct non-empty classId; used as the class list while no
     * subject is chosen.
     */
    private List classSubjects = new ArrayList();

    String selectedClassId = null; // 当前班级

    /**
     * Maps with a title and a time offset stored as a string. Entry 0 is the all entry with offset
     * 0, followed by past offsets (negative) and then future ones (positive), in ascending order.
     * The time dialogs and the restore code depend on this order.
     */
    List timeRanges = new ArrayList(); //时间区间
    List startTimeOptions = new ArrayList(); //开始时间
    List endTimeOptions = new ArrayList(); //结束时间
    /**
     * Indexes startTimeOptions, not timeRanges; the two lists differ once filtered.
     */
    int startIndex = 0; // 当前开始时间
    /**
     * Offset of the chosen start entry; 0 matches the all entry.
     */
    long startTime = 0;
    /**
     * Indexes endTimeOptions, whose entries after index 0 come from the tail of timeRanges.
     */
    int endIndex = 0; // 当前结束时间
    long endTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.homework_search_activity);

        defaultTitle = this.getString(R.string.homework_search);
        titleBar = (TitleActionBar)findViewById(R.id.title_bar);
        titleBar.setTitleBar(1, null, R.drawable.title_back_icon, 
                defaultTitle, this.getString(R.string.ok));
        // The LEFT action goes back and the RIGHT action starts the search.
        titleBar.setOnActionListener(this);

        this.subjectLayout = findViewById(R.id.homework_search_subject_layout);
        this.subjectLayout.setOnClickListener(new SearchClickListener(this));
        this.subjectText = (TextView)this.findViewById(R.id.homework_search_subject_text);

        this.classLayout = findViewById(R.id.homework_search_class_layout);
        this.classLayout.setOnClickListener(new ClearSearchClickListener(this));
        this.classText = (TextView)this.findViewById(R.id.homework_search_class_text);

        this.startTimeLayout = findViewById(R.id.homework_search_time_start_layout);
        this.startTimeLayout.setOnClickListener(new SearchTypeClickListener(this));
        this.startTimeText = (TextView)this.findViewById(R.id.homework_search_time_start_text);

        this.endTimeLayout = findViewById(R.id.homework_search_time_end_layout);
        this.endTimeLayout.setOnClickListener(new SearchSubmitClickListener(this));
        this.endTimeText = (TextView)this.findViewById(R.id.homework_search_time_end_text);

        Profile profile = ProfileDao.getCurrentProfile();

        List subjects = profile.subjects;
        // With no subjects, every list stays empty and the subject and class dialogs offer only
        // all and cancel.
        if (subjects != null && subjects.size() > 0) {
            // Tracks ids already put in classSubjects so that each class appears there once.
            List classIds = new ArrayList();

            final Iterator it = subjects.iterator();
            for (; it.hasNext();) {
                Profile.Subject subject = (Profile.Subject)it.next();

                // 添加科目列表
                final String subjectName = subject.subject;
                if (subjectName != null && subjectName.length() > 0 && !allSubjectNames.contains(subjectName))
                    allSubjectNames.add(subjectName);

                // 添加班级列表
                final String classId = subject.classId;

                if (classId != null && classId.length() > 0 && !classIds.contains(classId)) {
                    classSubjects.add(subject);
                    classIds.add(classId);
                }

                // Added even when the subject name or class id is empty; updateSubjects and
                // updateClasses skip those fields later.
                this.allSubjects.add(subject);

                // 添加协教项目
                if (subject.isFrom) {
                    // For an isFrom subject, each of the class's teachers with a non-empty subject
                    // yields an extra entry that carries this class's id and name, so the class
                    // also appears under those subjects.
                    final ClassEntity ce = ClassEntityDao.findById(classId);
                    if (ce != null) {
                        List teachers = ce.teachers;
                        // A null teacher list moves straight on to the next profile subject.
                        if (teachers == null)
                            continue;

                        final Iterator tit = teachers.iterator();
                        for (; tit.hasNext();) {
                            ClassEntity.Teacher teacher = (ClassEntity.Teacher)tit.next();
                            if (teacher.subject != null && teacher.subject.length() > 0) {
                                if (!allSubjectNames.contains(teacher.subject))
                                    this.allSubjectNames.add(teacher.subject);

                                Profile.Subject asubject = new Profile.Subject();
                                asubject.classId = classId;
                                asubject.subject = teacher.subject;
                                asubject.className = ce.name;
                                asubject.isFrom = true;

                                this.allSubjects.add(asubject);
                            }
                        }
                    }
                }
            }
        }

        // Both selections are still null, so subjectNames gets all names and classesOfSubject gets
        // all classes.
        updateSubjects();
        updateClasses();

        HashMap timeMap = new HashMap();
        timeMap.put("title", this.getString(R.string.all_items));
        timeMap.put("time", "0");
        timeRanges.add(timeMap);

        timeMap = new HashMap();
        timeMap.put("title", this.getString(R.string.time_six_months_ago));
        timeMap.put("time", -15552000000L + "");
        timeRanges.add(timeMap);

        timeMap = new HashMap();
        timeMap.put("title", this.getString(R.string.time_three_months_ago));
        timeMap.put("time", -7776000000L + "");
        timeRanges.add(timeMap);

        timeMap = new HashMap();
        timeMap.put("title", this.getString(R.string.time_one_month_ago));
        timeMap.put("time", -2592000000L + "");
        timeRanges.add(timeMap);

        timeMap = new HashMap();
        timeMap.put("title", this.getString(R.string.time_two_weeks_ago));
        timeMap.put("time", -1209600000L + "");
        timeRanges.add(timeMap);

        timeMap = new HashMap();
        timeMap.put("title", this.getString(R.string.time_one_week_ago));
        timeMap.put("time", -604800000L + "");
        timeRanges.add(timeMap);

        timeMap = new HashMap();
        timeMap.put("title", this.getString(R.string.time_three_days_ago));
        timeMap.put("time", -259200000L + "");
        timeRanges.add(timeMap);

        timeMap = new HashMap();
        timeMap.put("title", this.getString(R.string.time_in_three_days));
        timeMap.put("time", 259200000L + "");
        timeRanges.add(timeMap);

        timeMap = new HashMap();
        timeMap.put("title", this.getString(R.string.time_in_one_week));
        timeMap.put("time", 604800000L + "");
        timeRanges.add(timeMap);

        timeMap = new HashMap();
        timeMap.put("title", this.getString(R.string.time_in_two_weeks));
        timeMap.put("time", 1209600000L + "");
        timeRanges.add(timeMap);

        timeMap = new HashMap();
        timeMap.put("title", this.getString(R.string.time_in_one_month));
        timeMap.put("time", 2592000000L + "");
        timeRanges.add(timeMap);

        // Offsets are relative, so comparing against 0 keeps the all entry and the six past
        // entries; the start list is therefore a prefix of timeRanges.
        long now = 0;
        Iterator it = this.timeRanges.iterator();
        for (; it.hasNext();) {
            HashMap obj = (HashMap)it.next();
            final long date = Long.valueOf((String)obj.get("time"));
            if (date <= now) {
                this.startTimeOptions.add(obj);
            }
        }
        startIndex = 0;
        startTime = 0;

        // End options start as the whole table, the same list showEndTimeDialog builds when
        // startIndex is 0.
        this.endTimeOptions.addAll(this.timeRanges);

        endIndex = 0;
        endTime = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.selectedSubject != null) {
            this.subjectText.setText(this.selectedSubject);
        } else {
            this.subjectText.setText(this.getString(R.string.all_items));
        }

        // Looks up the class name in classesOfSubject. Every entry there has a non-empty classId,
        // because both branches of updateClasses filter for it. If the id is not found, the label
        // keeps its old text.
        if (this.selectedClassId != null) {
            Iterator it = classesOfSubject.iterator();
            for (; it.hasNext();) {
                Profile.Subject clazz = (Profile.Subject)it.next();
                if (clazz.classId.equals(this.selectedClassId)) {
                    this.classText.setText(clazz.className); // 显示当前班级
                    break;
                }
            }
        } else {
            this.classText.setText(this.getString(R.string.all_items));
        }

        // startIndex and endIndex must be within the current option lists.
        HashMap startMap = (HashMap)this.startTimeOptions.get(startIndex);
        this.startTimeText.setText((CharSequence)startMap.get("title"));

        HashMap endMap = (HashMap)this.endTimeOptions.get(endIndex);
        this.endTimeText.setText((CharSequence)endMap.get("title"));
    }

    @Override
    public void onSaveInstanceState(Bundle icicle) {
        super.onSaveInstanceState(icicle);
        // Only the selections and the list sizes are saved. The option lists can be rebuilt from
        // timeRanges because the start list is a prefix of it and the end list is its first entry
        // plus a suffix.
        icicle.putString("com.brinotro.jjg.homework.search.subject", this.selectedSubject);
        icicle.putString("com.brinotro.jjg.homework.search.classid", this.selectedClassId);
        icicle.putInt("com.brinotro.jjg.homework.search.start.count", this.startTimeOptions.size());
        icicle.putInt("com.brinotro.jjg.homework.search.start.index", this.startIndex);
        icicle.putInt("com.brinotro.jjg.homework.search.end.count", this.endTimeOptions.size());
        icicle.putInt("com.brinotro.jjg.homework.search.end.index", this.endIndex);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate has filled allSubjects and timeRanges, so the lists can be
        // recomputed from the restored selections.
        selectedSubject = savedInstanceState.getString("com.brinotro.jjg.homework.search.subject");
        selectedClassId = savedInstanceState.getString("com.brinotro.jjg.homework.search.classid");

        updateSubjects();
        updateClasses();

        this.startTimeOptions.clear();

        // A saved count of 3 restores all, six months ago and three months ago.
        int startOffset = savedInstanceState.getInt("com.brinotro.jjg.homework.search.start.count");
        for (int i = 0; i < startOffset; i++) {
            HashMap obj = (HashMap)this.timeRanges.get(i);
            startTimeOptions.add(obj);
        }
        startIndex = savedInstanceState.getInt("com.brinotro.jjg.homework.search.start.index");
        // Recomputes the start offset from the restored entry.
        startTime = Long.valueOf((String)((HashMap)this.startTimeOptions.get(startIndex)).get("time"));

        this.endTimeOptions.clear();

        // With a saved end count of 4, the loop runs i = 3, 2, 1 and adds timeRanges entries 8, 9
        // and 10: in one week, in two weeks and in one month.
        HashMap firstObj = (HashMap)this.timeRanges.get(0);
        endTimeOptions.add(firstObj);
        int endOffset = savedInstanceState.getInt("com.brinotro.jjg.homework.search.end.count");
        for (int i = endOffset - 1; i > 0; i--) {
            HashMap obj = (HashMap)this.timeRanges.get(this.timeRanges.size() - i);
            endTimeOptions.add(obj);
        }
        endIndex = savedInstanceState.getInt("com.brinotro.jjg.homework.search.end.index");
        endTime = Long.valueOf((String)((HashMap)this.endTimeOptions.get(endIndex)).get("time"));
    }

    // 刷新班级视图
    final void updateClasses() {
        // Called from onCreate and onRestoreInstanceState after the subject selection is known.
        this.classesOfSubject.clear();

        if (this.selectedSubject != null) {
            List classIds = new ArrayList();
            Iterator it = allSubjects.iterator();
            for (; it.hasNext();) {
                Profile.Subject clazz = (Profile.Subject)it.next();
                // Every entry in allSubjects is checked, so each class where the subject is taught
                // is listed once. Entries with a null subject or classId are skipped.
                final String classId = clazz.classId;
                if (this.selectedSubject.equals(clazz.subject) && classId != null && classId.length() > 0
                        && !classIds.contains(classId)) {
                    this.classesOfSubject.add(clazz);
                    classIds.add(classId);
                }
            }
        } else {
            if (classSubjects.size() > 0)
                this.classesOfSubject.addAll(classSubjects); // 如果未选科目，显示所有班级
        }
    }

    // 刷新科目视图
    final void updateSubjects() {
        // With a class chosen, collects the distinct non-empty subject names of every allSubjects
        // entry for that class, including the entries added for other teachers. Otherwise it
        // copies all known names.
        this.subjectNames.clear();

        if (this.selectedClassId != null) {
            Iterator it = allSubjects.iterator();
            for (; it.hasNext();) {
                Profile.Subject clazz = (Profile.Subject)it.next();
                final String subjectName = clazz.subject;
                if (subjectName == null || subjectName.length() == 0)
                    continue;

                if (selectedClassId.equals(clazz.classId)) {
                    if (!subjectNames.contains(subjectName))
                        this.subjectNames.add(clazz.subject);
                }
            }
        } else {
            if (allSubjectNames.size() > 0)
                this.subjectNames.addAll(allSubjectNames); // 如果没有选择班级，显示所有科目
        }
    }

    // 选择科目对话框
    void showSubjectDialog() {
        // Item 0 is all and the last item is cancel, so the subject at subjectNames index i sits
        // at dialog position i + 1.
        List items = new ArrayList();
        items.add(this.getString(R.string.all_items));
        items.addAll(this.subjectNames);
        items.add(this.getString(R.string.cancel));
        CharSequence[] sequences = (CharSequence[])items.toArray(new CharSequence[items.size()]);

        SafeAlertBuilder builder = new SafeAlertBuilder(this);
        builder.setTitle(R.string.choose_subject);
        builder.setItems(sequences, new HomeworkTopicClickListener(this));
        builder.show();
    }

    // 选择班级对话框
    void showClassDialog() {
        // Same layout as the subject dialog: the class at classesOfSubject index i sits at
        // position i + 1.
        List items = new ArrayList();
        items.add(this.getString(R.string.all_items));
        Iterator it = this.classesOfSubject.iterator();
        for (; it.hasNext();) {
            Profile.Subject clazz = (Profile.Subject)it.next();
            items.add(clazz.className);
        }
        items.add(this.getString(R.string.cancel));
        CharSequence[] sequences = (CharSequence[])items.toArray(new CharSequence[items.size()]);

        SafeAlertBuilder builder = new SafeAlertBuilder(this);
        builder.setTitle(R.string.choose_class);
        builder.setItems(sequences, new HomeworkSubjectClickListener(this));
        builder.show();
    }

    // 选择开始时间对话框，只列出早于结束时间的选项
    void showStartTimeDialog() {
        // Rebuilds the start options from timeRanges on each call. endIndex 0 is the all entry,
        // which both end-list builders put first.
        this.startTimeOptions.clear();

        if (this.endIndex == 0) {
            Iterator it = this.timeRanges.iterator();
            for (; it.hasNext();) {
                HashMap obj = (HashMap)it.next();
                if (Long.valueOf((String)obj.get("time")) <= 0L) {
                    this.startTimeOptions.add(obj);
                }
            }
        } else {
            // The end offset is read through the current endTimeOptions, so that list must match
            // endIndex.
            final long end = Long.valueOf((String)((HashMap)this.endTimeOptions.get(this.endIndex)).get("time"));
            Iterator it = this.timeRanges.iterator();
            for (; it.hasNext();) {
                HashMap obj = (HashMap)it.next();
                final long date = Long.valueOf((String)obj.get("time"));
                if (date == 0L) {
                    this.startTimeOptions.add(obj);
                    continue;
                }
                // Example: with the end set to one month ago, the options are all, six months ago
                // and three months ago.
                if (date < end && date < 0L) {
                    this.startTimeOptions.add(obj);
                }
            }
        }

        // No all item is prepended, because the options already hold the all entry at index 0.
        // Dialog position i therefore maps to option i, and cancel sits at position size.
        List items = new ArrayList();
        Iterator it = this.startTimeOptions.iterator();
        for (; it.hasNext();) {
            HashMap obj = (HashMap)it.next();
            items.add(obj.get("title"));
        }
        items.add(this.getString(R.string.cancel));
        CharSequence[] sequences = (CharSequence[])items.toArray(new CharSequence[items.size()]);

        SafeAlertBuilder builder = new SafeAlertBuilder(this);
        builder.setTitle(R.string.choose_class);
        builder.setItems(sequences, new HomeworkTimeClickListener(this));
        builder.show();
    }

    // 选择结束时间对话框，只列出晚于开始时间的选项
    void showEndTimeDialog() {
        this.endTimeOptions.clear();

        // startIndex 0 is the all entry, so every range is offered.
        if (this.startIndex == 0) {
            this.endTimeOptions.addAll(this.timeRanges);
        } else {
            final long start = Long.valueOf((String)((HashMap)this.startTimeOptions.get(this.startIndex)).get("time"));
            Iterator it = this.timeRanges.iterator();
            for (; it.hasNext();) {
                HashMap obj = (HashMap)it.next();
                final long date = Long.valueOf((String)obj.get("time"));
                if (date == 0L) {
                    this.endTimeOptions.add(obj);
                    continue;
                }
                // Example: a start of three months ago leaves all, one month ago, two weeks ago
                // and so on through in one month.
                if (date > start) {
                    this.endTimeOptions.add(obj);
                }
            }
        }

        // As in the start dialog, position i maps to endTimeOptions index i and cancel follows the
        // last option.
        List items = new ArrayList();
        Iterator it = this.endTimeOptions.iterator();
        for (; it.hasNext();) {
            HashMap obj = (HashMap)it.next();
            items.add(obj.get("title"));
        }
        items.add(this.getString(R.string.cancel));
        CharSequence[] sequences = (CharSequence[])items.toArray(new CharSequence[items.size()]);

        SafeAlertBuilder builder = new SafeAlertBuilder(this);
        builder.setTitle(R.string.choose_end_date);
        builder.setItems(sequences, new HomeworkSecondTimeClickListener(this));
        builder.show();
    }

    /**
     * The TextViews are set in onCreate and relabelled by onResume; the layouts only carry click
     * listeners.
     */
    TextView classText;

    TextView endTimeText;

    private View classLayout;

    private View endTimeLayout;

    private View startTimeLayout;

    private View subjectLayout;

    TextView subjectText;

    TextView startTimeText;

    @Override
    public final void onAlignmentChanged(TitleAlignment alignment) {
        switch (alignment) {
            case LEFT:
                this.onBackPressed();
                break;
            case RIGHT: { // 开始搜索
                Intent i = new Intent(this, HomeworkSearchResultActivity.class);

                // A null subject or class means all, so its extra is left out and the result page
                // reads null for it. Start and end are always sent, with 0 matching the all entry.
                if (this.selectedSubject != null) {
                    i.putExtra("search.subject", this.selectedSubject);
                }

                if (this.selectedClassId != null) {
                    i.putExtra("search.class", this.selectedClassId);
                }

                i.putExtra("search.start", this.startTime);
                i.putExtra("search.end", this.endTime);

                this.startActivity(i);
            }
            break;
        }

    }
}
