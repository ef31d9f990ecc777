/*
 * Shows and edits per-student appraisals of one homework for one class, identified by the
 * homework.homework_id and homework.class_id extras; without either the activity finishes at once.
 * onCreate runs LoadClassTask under a progress dialog, and loadResults reads the local
 * HomeworkResult rows and class managers and hands them to BuildAppraiseListTask. Each adapter
 * item carries a status and a score, with 0 meaning unset. The state and mark dialogs change them
 * per list position, updateSaveButton enables saving once any item has both, and the save action
 * submits through AppraiseSubmitTask. saveCompletion folds the appraised items into the homework's
 * completion JSON.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.UserManagerDao;
import com.brinotro.jjg.teacher.dao.BaseDao;
import com.brinotro.jjg.teacher.dao.HomeworkDao;
import com.brinotro.jjg.teacher.entity.Homework;
import com.brinotro.jjg.teacher.entity.HomeworkResult;
import com.brinotro.jjg.teacher.request.HomeworkRequest;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.HomeworkAppraiseAdapter;
import com.brinotro.jjg.teacher.ui.adapter.StudentAppraiseItem;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 作业评价查看和编辑界面
 *
 */
public class HomeworkAppraiseActivity extends BaseActivity implements TitleAlignmentListener{

	String homeworkId;

	String classId;

	List results;

	HomeworkAppraiseAdapter adapter;

	private ListView listView;

	private TitleActionBar titleBar;

	/** 读取本地作业结果和班级成员，然后加载评价列表 */
	static void loadResults(HomeworkAppraiseActivity activity) {
		// results is reset to an empty list; the rows queried below go to the task instead.
		activity.results = new ArrayList();
		Class<HomeworkResult> resultClass = HomeworkResult.class;
		String homeworkId = activity.homeworkId;
		String classId = activity.classId;
		List list = BaseDao.query(resultClass, false, "homework_id=? and class_id=?",
				new String[]{String.valueOf(homeworkId), String.valueOf(classId)}, null, null);
		List members = UserManagerDao.listManagers(activity.classId);
		activity.addThread(TaskRunner.run(new BuildAppraiseListTask(activity, members, list),
				new RefreshCallback(activity)));
	}

	/** 将评价结果写入作业的完成情况并保存 */
	static void saveCompletion(HomeworkAppraiseActivity activity) {
		try {
			Homework homework = HomeworkDao.findHomework(activity.homeworkId);
			JSONObject classCompletion = new JSONObject();
			// Only items with both status and score non-zero are written, keyed by the user's num;
			// status 2 with score 3 gives {"state":"2","mark":"3"}.
			for (StudentAppraiseItem item : (List<StudentAppraiseItem>) activity.adapter.getItems()) {
				if (item.status != 0 && item.score != 0) {
					JSONObject entry = new JSONObject();
					entry.put("state", String.valueOf(item.status));
					entry.put("mark", String.valueOf(item.score));
					classCompletion.put(item.user.num, entry);
				}
			}
			JSONObject completion;
			// Completion data already stored for other classes is kept, and only this class's
			// entry is replaced.
			if (homework.completionMap != null) {
				completion = new JSONObject(homework.completionMap);
			} else {
				completion = new JSONObject();
			}
			completion.put(activity.classId, classCompletion);
			// completionString and completionMap are both rebuilt from the same JSON so they agree
			// when saved.
			homework.completionString = completion.toString();
			homework.completionMap = HomeworkRequest.parseJsonObjectMap(homework.completionString);
			HomeworkDao.saveHomework(homework);
		} catch (Exception e) {
			Logger.errorWithException(e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_appraise_list);

		// 参数 homework_id , class_id
		Bundle b = getIntent().getExtras();
		if (b == null) {
			finish();
			return;
		}

		homeworkId = b.getString("homework.homework_id");
		classId = b.getString("homework.class_id");

		if (homeworkId == null || classId == null) {
			finish();
			return;
		}

		defaultTitle = getString(R.string.label_navi_homework_appraise);
		titleBar = (TitleActionBar) findViewById(R.id.homework_appraise_list_top_bar);
		titleBar.setTitleBar(1, null, R.drawable.right_vlines, defaultTitle,
				getString(R.string.save));
		titleBar.setOnActionListener(this);
		// Save starts disabled; updateSaveButton enables it once an item has both status and score
		// set.
		titleBar.setRightButtonEnabled(false);
		
		adapter = new HomeworkAppraiseAdapter(this);
		listView = (ListView) findViewById(R.id.homework_appraise_list_lv);
		listView.setAdapter(adapter);

		// 加载数据
		TaskHandle th = TaskRunner.run(new LoadClassTask(this), new ReloadCallback(this));
		addThread(th);
		runTaskWithDialog(R.string.message_loading, th);
	}

	/** 显示状态选择框 */
	public final void showStateDialog(int position) {
		List lst = new ArrayList();
		lst.add(getString(R.string.homework_appraise_state_xiao));
		lst.add(getString(R.string.homework_appraise_state_zhong));
		lst.add(getString(R.string.homework_appraise_state_da));
		lst.add(getString(R.string.cancel));
		// Cancel is index 3; SetStatusListener receives the list position the dialog was opened
		// for.
		CharSequence[] items = (CharSequence[]) lst.toArray(new CharSequence[lst.size()]);
		SafeAlertBuilder b = new SafeAlertBuilder(this);
		b.setTitle(R.string.homework_appraise_dialog_title);
		b.setItems(items, new SetStatusListener(this, position));
		b.show();
	}

	/** 显示评分选择框 */
	public final void showMarkDialog(int position) {
		List lst = new ArrayList();
		lst.add(getString(R.string.homework_appraise_mark_1));
		lst.add(getString(R.string.homework_appraise_mark_2));
		lst.add(getString(R.string.homework_appraise_mark_3));
		lst.add(getString(R.string.homework_appraise_mark_4));
		lst.add(getString(R.string.cancel));
		// Here cancel sits at index 4, after the four mark entries.
		CharSequence[] items = (CharSequence[]) lst.toArray(new CharSequence[lst.size()]);
		SafeAlertBuilder b = new SafeAlertBuilder(this);
		b.setTitle(R.string.homework_appraise_dialog_title);
		b.setItems(items, new SetMarkListener(this, position));
		b.show();
	}

	/** 更新保存按钮状态 */
	public final void updateSaveButton() {
		// 判断列表内容，若没有已评价的项则禁用保存按钮，否则启用
		boolean isModified = false;
		List list = adapter.getItems();
		for (Iterator it = list.iterator(); it.hasNext();) {
			StudentAppraiseItem item = (StudentAppraiseItem) it.next();
			// 状态和评分均不为0则表示已评价
			if (item.status != 0 && item.score != 0) {
				isModified = true;
				break;
			}
		}
		if (isModified) {
			titleBar.setRightButtonEnabled(true);
		} else {
			titleBar.setRightButtonEnabled(false);
		}
	}

	/** 返回时设置取消结果 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	public final void onAlignmentChanged(TitleAlignment align) {
		switch (align) {
		// 左边返回
		case LEFT:
			// The confirm-discard dialog shows only once an item was changed; before that, back
			// exits at once.
			if (adapter.isLoaded()) {
				new SafeAlertBuilder(this).setTitle(R.string.homework_appraise_submit_dialog_title)
						.setPositiveButton(R.string.ok, new CancelAppraiseListener(this))
						.setNegativeButton(R.string.cancel, new AppraiseDismissListener(this))
						.show();
			} else {
				onBackPressed();
			}
			break;
		// 右边保存
		case RIGHT:
			List list = adapter.getItems();
			// 如果列表为空，则不保存
			if (list == null || list.size() == 0) {
				return;
			}
			//验证是否可以提交
			boolean invalidStatus = false;
			for (Iterator it = list.iterator(); it.hasNext();) {
				StudentAppraiseItem item = (StudentAppraiseItem) it.next();
				// An item with exactly one of status and score set blocks the submit with a toast;
				// items with both zero pass. Status 1 with score 0 fails, status 1 with score 2
				// passes.
				if ((item.status == 0 && item.score != 0)
						|| (item.status != 0 && item.score == 0)) {
					invalidStatus = true;
					break;
				}
			}
			if (invalidStatus) {
				toaster.showMessageRes(R.string.homework_appraise_verify, Toast.LENGTH_LONG);
				return;
			}

			TaskHandle th = TaskRunner.run(new AppraiseSubmitTask(HomeworkAppraiseActivity.this, list),
					new AppraiseSubmitCallback(HomeworkAppraiseActivity.this));
			addThread(th);
			runTaskWithDialog(R.string.message_loading, th);
			break;
		default:
			break;
		}
	}
}
