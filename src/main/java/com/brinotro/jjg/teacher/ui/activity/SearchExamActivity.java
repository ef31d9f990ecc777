/*
 * Searches a class's exams by subject and creation month, switching between an edit mode that
 * gathers the criteria and a result mode that lists the matches in a paging list. The static
 * helpers run on behalf of the listener classes. They build the subject dialog from the current
 * profile, open the month picker, open a chosen exam and settle the list after each page loads.
 * loadExams starts a SearchExamLoader through TaskRunner and interrupts any earlier load first.
 * mode, subject, date and classId are saved to the state bundle, and a restore into result mode
 * runs the search again.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.dao.ClassEntityDao;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.entity.Test;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.TestListAdapter;
import com.brinotro.jjg.teacher.ui.widget.MonthYearPickerDialog;
import com.brinotro.jjg.teacher.ui.widget.PullToRefreshListView;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchExamActivity extends BaseActivity implements
        TitleAlignmentListener {

    /**
     * These mode values are written to and read from the saved state as plain ints, so they must
     * keep their numbers.
     */
    private final int MODE_EDIT = 1;
    private final int MODE_RESULT = 2;
    List results = new ArrayList();
    private int mode = MODE_EDIT;
    private View emptyView;
    private View searchView;
    private View createView;
    private TaskHandle loadTask;
    TextView subjectText;
    TextView createText;
    TitleActionBar titleBar;
    PullToRefreshListView examListView;
    TextView hintText;
    List subjects = new ArrayList();
    String subject;
    String createDate;
    String displayCreate;
    String searchTitle;
    String classId;
    TestListAdapter resultAdapter;
    ExamOptionAdapter subjectAdapter;
    MonthYearPickerDialog dateDialog;
    List subjectNames = new ArrayList();
    /**
     * A value of -1, set only by markAllLoaded, means no more pages exist; updateViewMode puts it
     * back to 0 on each return to edit mode.
     */
    int loadState = 0;

    /**
     * The subject list is copied into a new ArrayList so that it travels as a Serializable extra;
     * the boolean extra marks the details screen as opened from this search.
     */
    static void showExamDetails(SearchExamActivity activity, Test test) {
        Intent intent = new Intent(activity, ExamDetailsActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.String", test.id);
        intent.putExtra("com.brinotro.jjg.medal_grid.class_user_id", test.classId);
        List list = new ArrayList();
        for (Test.SubjectMark mark : (List<Test.SubjectMark>) test.subjects) {
            list.add(mark.subject);
        }
        intent.putExtra("com.brinotro.jjg.teacher.Type", new ArrayList(list));
        intent.putExtra("com.brinotro.jjg.search_exam", true);
        activity.startWithTitle(intent, null);
    }

    /**
     * Once everything is loaded it disables load-more; otherwise it ends both the load-more and
     * the refresh indicators so that the list can request the next page.
     */
    static void onLoadFinished(SearchExamActivity activity) {
        if (activity.examListView != null) {
            if (activity.loadState == -1) {
                activity.examListView.setLoadMoreEnabled(false);
            } else {
                activity.examListView.onLoadMoreComplete();
                activity.examListView.onRefreshComplete();
            }
        }
    }

    /**
     * 弹出本班可选科目列表
     */
    static void showSubjectChooser(SearchExamActivity activity) {
        // The list is rebuilt each time the dialog opens, which also drops the searchTitle entry
        // added last time.
        activity.subjectNames.clear();
        Profile profile = ProfileDao.getCurrentProfile();
        if (profile != null) {
            activity.subjects = profile.subjects;
            if (activity.subjects != null && activity.subjects.size() > 0) {
                for (Profile.Subject subject : (List<Profile.Subject>) activity.subjects) {
                    // classId must be non-null here, because equals is called on it; it comes from
                    // the intent extras or from the saved state.
                    if (activity.classId.equals(subject.classId)) {
                        // With isFrom set, the subject names come from the class's teachers; when
                        // the class isn't found or has no teachers, the profile entry's own
                        // subject name is used as the fallback below.
                        if (subject.isFrom) {
                            ClassEntity entity = ClassEntityDao.findById(activity.classId);
                            if (entity != null && entity.teachers != null && entity.teachers.size() > 0) {
                                for (ClassEntity.Teacher teacher : (List<ClassEntity.Teacher>) entity.teachers) {
                                    if (!activity.subjectNames.contains(teacher.subject) && teacher.subject != null
                                            && teacher.subject.length() > 0) {
                                        activity.subjectNames.add(teacher.subject);
                                    }
                                }
                                // Skips the fallback, so that the profile entry's own subject
                                // isn't also added when the teachers supplied the names.
                                continue;
                            }
                            if (subject.subject != null && subject.subject.length() > 0
                                    && !activity.subjectNames.contains(subject.subject)) {
                                activity.subjectNames.add(subject.subject);
                            }
                            continue;
                        }
                        if (subject.subject != null && subject.subject.length() > 0
                                && !activity.subjectNames.contains(subject.subject)) {
                            activity.subjectNames.add(subject.subject);
                        }
                    }
                }
            }
        }
        // With no usable subject the dialog isn't shown, so searchTitle is appended only when at
        // least one real subject exists.
        if (activity.subjectNames.size() <= 0) {
            activity.toaster.showMessageRes(R.string.toast_no_subject, Toast.LENGTH_LONG);
        } else {
            // Added after deduplication, so it is always the last option in the dialog.
            activity.subjectNames.add(activity.searchTitle);
            activity.subjectAdapter = new ExamOptionAdapter(activity);
            SafeAlertBuilder builder = new SafeAlertBuilder(activity);
            View view = LayoutInflater.from(JJGApp.appContext).inflate(R.layout.dialog_custom_title, null, false);
            ((TextView) view.findViewById(R.id.dialog_custom_title_text)).setText(R.string.display_choose_subject);
            builder.setCustomTitle(view).setAdapter(activity.subjectAdapter,
                    new SearchExamOptionClickListener(activity));
            builder.show();
        }
    }

    static void showDatePicker(SearchExamActivity activity) {
        // The picker opens on the current year and month; Calendar.MONTH is zero-based, so January
        // is 0.
        Calendar instance = Calendar.getInstance();
        activity.dateDialog = new MonthYearPickerDialog(activity, new SearchExamDateSetListener(activity),
                instance.get(Calendar.YEAR), instance.get(Calendar.MONTH));
        activity.dateDialog.show();
    }

    /**
     * Returns -1 as well, so a caller can set the flag and use the value in a single expression.
     */
    static int markAllLoaded(SearchExamActivity activity) {
        activity.loadState = -1;
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_exam);
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            classId = extras.getString("com.brinotro.jjg.medal_grid.class_user_id");
        }
        final Resources resources = getResources();
        searchTitle = resources.getString(R.string.display_search_exam_title);
        defaultTitle = resources.getString(R.string.display_exam_search);

        titleBar = (TitleActionBar) findViewById(R.id.search_exam_title_bar);
        titleBar.setOnActionListener(this);
        titleBar.setTitleBar(1, null, R.drawable.title_button_back,
                defaultTitle, 0, resources
                        .getString(R.string.display_ok),
                0);

        resultAdapter = new TestListAdapter();
        // Refresh is disabled and load-more enabled, so paging happens only by scrolling to the
        // end of the list.
        examListView = (PullToRefreshListView) findViewById(R.id.study_board_list_view);
        examListView.setAdapter(resultAdapter);
        examListView.setRefreshEnabled(false);
        examListView.setLoadMoreEnabled(true);
        examListView.setOnRefreshListener(new SearchExamPagingListener(this));
        examListView.setOnItemClickListener(new SearchExamItemClickListener(this));

        hintText = (TextView) findViewById(R.id.search_exam_hint);
        emptyView = findViewById(R.id.empty_exam_view);
        subjectText = (TextView) findViewById(R.id.exam_subject);
        createText = (TextView) findViewById(R.id.exam_create_date);
        searchView = findViewById(R.id.exam_search_button);
        searchView.setOnClickListener(new SearchExamFirstClickListener(this));
        createView = findViewById(R.id.search_exam_create);
        createView.setOnClickListener(new SearchExamSecondClickListener(this));

        // Restored here as well as in onRestoreInstanceState, because that method runs after
        // onCreate and updateViewMode and loadExams below need these values now.
        if (savedInstanceState != null) {
            mode = savedInstanceState
                    .getInt("com.brinotro.jjg.search_exam.bundles.mode");
            subject = savedInstanceState
                    .getString("com.brinotro.jjg.search_exam.bundles.subject");
            createDate = savedInstanceState
                    .getString("com.brinotro.jjg.search_exam.bundles.create");
            classId = savedInstanceState
                    .getString("com.brinotro.jjg.search_exam.bundles.classid");
            displayCreate = savedInstanceState
                    .getString("com.brinotro.jjg.search_exam.bundles.display_create");
        }
        // This must come after the views are bound, since updateViewMode touches all of them.
        updateViewMode();
        // Results aren't saved to the bundle, so a screen restored in result mode loads them
        // again.
        if (mode == MODE_RESULT) {
            loadExams();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 保存状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate and onRestoreInstanceState; the
        // list contents and loadState aren't saved.
        outState.putInt("com.brinotro.jjg.search_exam.bundles.mode", mode);
        outState.putString("com.brinotro.jjg.search_exam.bundles.subject", subject);
        outState.putString("com.brinotro.jjg.search_exam.bundles.create", createDate);
        outState.putString("com.brinotro.jjg.search_exam.bundles.display_create", displayCreate);
        outState.putString("com.brinotro.jjg.search_exam.bundles.classid", classId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mode = savedInstanceState
                    .getInt("com.brinotro.jjg.search_exam.bundles.mode");
            subject = savedInstanceState
                    .getString("com.brinotro.jjg.search_exam.bundles.subject");
            createDate = savedInstanceState
                    .getString("com.brinotro.jjg.search_exam.bundles.create");
            displayCreate = savedInstanceState
                    .getString("com.brinotro.jjg.search_exam.bundles.display_create");
            classId = savedInstanceState
                    .getString("com.brinotro.jjg.search_exam.bundles.classid");
        }
        // The view isn't redrawn here; onCreate has already applied the same values.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment alignment) {
        switch (alignment) {
            // In result mode the back button returns to editing the criteria instead of leaving
            // the screen.
            case LEFT:
                if (mode == MODE_RESULT) {
                    mode = MODE_EDIT;
                    updateViewMode();
                } else {
                    onBackPressed();
                }
                break;
            case RIGHT:
                // A search needs a chosen subject, while the date is optional; a repeated press
                // while results are showing is ignored.
                if (mode != MODE_RESULT && subject != null) {
                    mode = MODE_RESULT;
                    updateViewMode();
                    loadExams();
                }
                break;
            default:
                break;
        }
    }

    private void updateViewMode() {
        if (mode == MODE_EDIT) {
            // Clears the all-loaded mark, so that the next search can page again.
            loadState = 0;
            examListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            titleBar.setRightVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);

            // With no subject chosen, the search (OK) button is disabled.
            if (subject != null) {
                subjectText.setText(subject);// 加载选中科目
                titleBar.setRightButtonEnabled(true);
            } else {
                titleBar.setRightButtonEnabled(false);
            }
            // The readable date text is shown, not the raw createDate value, which is used only as
            // the test for whether a date was picked.
            if (createDate != null) {
                createText.setText(displayCreate);
            }

            // Old results are dropped when returning to edit mode, so the next search starts with
            // an empty list.
            resultAdapter.clearTests();
            resultAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.GONE);
            examListView.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
            // Re-enabled because onLoadFinished may have turned load-more off during the previous
            // search.
            examListView.setLoadMoreEnabled(true);
            examListView.setRefreshEnabled(false);
            titleBar.setRightVisibility(View.GONE);
        }
    }

    final void loadExams() {
        // An unfinished earlier load is interrupted before a new one starts, so two searches don't
        // run at once.
        if (loadTask != null && !loadTask.isInterrupted()) {
            loadTask.interrupt();
        }
        SearchExamLoader loader = new SearchExamLoader(this);
        // The loader and its own callback are handed together to TaskRunner; the returned handle
        // is kept so that the next call can interrupt it.
        loadTask = TaskRunner.run(loader, loader.callback);
        runTaskWithDialog(R.string.progress_loading, loadTask);
        addThread(loadTask);
    }

}
