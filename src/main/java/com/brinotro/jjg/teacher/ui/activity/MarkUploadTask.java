/*
 * Publishes locally stored exam marks. It gathers each subject's marks from MarkDao, filters them
 * and builds a JSON array of {name, marks:[{num, mark}]} objects. It then sends the array through
 * TestRequest.ofPublish with the exam id and selected mode, and writes the sent edits back into
 * the stored marks.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.MarkDao;
import com.brinotro.jjg.teacher.entity.Mark;
import com.brinotro.jjg.teacher.request.TestRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MarkUploadTask extends BackgroundTask
{
  final ExamDetailsActivity activity;
  /**
   * The callback paired with this task; it reaches the activity through the task field.
   */
  public TaskCallback callback = new MarkUploadCallback(this);

  private MarkUploadTask(ExamDetailsActivity activity)
  {
    super();
    this.activity = activity;
  }

  MarkUploadTask(ExamDetailsActivity activity, byte unused)
  {
    this(activity);
  }

  @Override
  public final void doInBackground(Bundle bundle)
    throws JSONException
  {
    String totalSubject = this.activity.getResources().getString(R.string.marks_total_subject);
    JSONArray subjectsJson = new JSONArray();
    List<Mark> uploadedMarks = new ArrayList<Mark>();
    Map totalMarks = new HashMap();
    // With one subject or none there are no totals to consult, so the map stays empty and marks
    // are filtered on their own value.
    boolean singleSubject = this.activity.subjects.size() <= 1;
    // With several subjects, a mark is only sent for students whose total mark is positive
    if (!singleSubject)
    {
      // Totals are keyed by student num. Each student with a subject mark needs an entry here,
      // because the lookup below is used without a null check.
      for (Mark mark : (List<Mark>) MarkDao.listMarks(this.activity.examId, this.activity.classUserId, totalSubject))
      {
        totalMarks.put(mark.num, mark);
      }
    }
    for (String subject : (List<String>) this.activity.subjects)
    {
      if (!totalSubject.equals(subject))
      {
        List<Mark> subjectMarks = (List<Mark>) MarkDao.listMarks(this.activity.examId, this.activity.classUserId, subject);
        if ((subjectMarks != null) && (subjectMarks.size() > 0))
        {
          JSONObject subjectJson = new JSONObject();
          JSONArray marksJson = new JSONArray();
          for (Mark mark : subjectMarks)
          {
            // A mark's effective value is cmark when modify is set and mark otherwise. In
            // single-subject mode only values above zero are sent.
            if (singleSubject)
            {
              float value;
              if (mark.modify)
                value = mark.cmark;
              else
                value = mark.mark;
              if (value > 0.0F)
              {
                JSONObject markJson = new JSONObject();
                markJson.put("num", Integer.valueOf(mark.num));
                markJson.put("mark", value);
                marksJson.put(markJson);
              }
              continue;
            }
            // In multi-subject mode the total decides. A student with a total of 85 has every
            // subject mark sent, even a 0, while a student with a total of 0 has none sent.
            Mark totalMark = (Mark) totalMarks.get(mark.num);
            boolean hasTotal;
            if (totalMark.modify)
              hasTotal = totalMark.cmark > 0.0F;
            else
              hasTotal = totalMark.mark > 0.0F;
            if (hasTotal)
            {
              float value = mark.modify ? mark.cmark : mark.mark;
              JSONObject markJson = new JSONObject();
              markJson.put("num", Integer.valueOf(mark.num));
              markJson.put("mark", value);
              marksJson.put(markJson);
            }
          }
          subjectJson.put("name", subject);
          subjectJson.put("marks", marksJson);
          subjectsJson.put(subjectJson);
          // Every mark of the subject is recorded, including ones not sent, so their pending edits
          // are promoted after the upload as well.
          uploadedMarks.addAll(subjectMarks);
        }
      }
    }
    // Nothing is sent when no subject has marks.
    if (subjectsJson.length() > 0)
    {
      TestRequest.ofPublish(this.activity.examId, subjectsJson.toString(), this.activity.selectedMode).execute(bundle);
      // Uploaded changes become the stored marks
      for (Mark mark : uploadedMarks)
      {
        if (mark.modify)
        {
          mark.mark = mark.cmark;
          mark.modify = false;
          mark.cmark = 0.0F;
          MarkDao.saveMark(mark);
        }
      }
      if (!singleSubject)
      {
        String examId = this.activity.examId;
        // Total-subject rows for this exam and the current account that still carry an edit
        // (modify=1, type=1) are promoted the same way.
        for (Mark mark : examId != null && totalSubject != null
            ? (List<Mark>) MarkDao.query(Mark.class, false,
            "id =? and subject=? and account_id=? and type=? and modify=?",
            new String[] { examId, totalSubject, String.valueOf(AccountDao.getCurrentNum()), "1", "1" }, null, null)
            : null)
        {
          if (mark.modify)
          {
            mark.mark = mark.cmark;
            mark.modify = false;
            mark.cmark = 0.0F;
            MarkDao.saveMark(mark);
          }
        }
      }
    }
  }
}
