/*
 * Counts a test's marks for one class and subject into five score bands for the pie chart. The
 * marks come from MarkDao, from the secondary list in exam mode. The highest mark can raise
 * activity.maxValue, and each mark is then placed by its share of that maximum into
 * activity.valueArray, which ChartPieCallback draws.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.MarkDao;
import com.brinotro.jjg.teacher.entity.Mark;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.List;

final class ChartPieLoadTask extends BackgroundTask {

    final ChartPieActivity activity;
    public TaskCallback callback;

    ChartPieLoadTask(ChartPieActivity activity) {
        this.callback = new ChartPieCallback(this);
        this.activity = activity;
    }

    @Override
    public final void execute(Bundle paramBundle) {
        // Both lists are emptied first; colors is then replaced by the list the query returns, so
        // afterwards it holds Mark objects.
        this.activity.values.clear();
        this.activity.colors.clear();

        if (this.activity.examMode) {
            this.activity.colors = MarkDao.listSecondaryMarks(
                    this.activity.testId, this.activity.classUserId, this.activity.type);
        } else {
            this.activity.colors = MarkDao.listMarks(this.activity.testId,
                    this.activity.classUserId, this.activity.type);
        }

        // maxValue only rises here, so the bands are measured from the larger of its earlier value
        // and the highest mark.
        if (this.activity.colors != null && this.activity.colors.size() > 0) {
            for (Mark mark : (List<Mark>) this.activity.colors) {
                if (mark.mark > this.activity.maxValue) {
                    this.activity.maxValue = mark.mark;
                }
            }
        }

        // Band edges are worked from the highest mark. With maxValue 100 they are 60, 70, 80 and
        // 90 exactly (multiplying by 0.6F would give 60.000004 and put a mark of 60 below 60).
        final float segment1 = this.activity.maxValue * 6 / 10F;
        final float segment2 = this.activity.maxValue * 7 / 10F;
        final float segment3 = this.activity.maxValue * 8 / 10F;
        final float segment4 = this.activity.maxValue * 9 / 10F;
        if (this.activity.colors != null && this.activity.colors.size() > 0) {
            // Count marks per band of 60/70/80/90 percent of the highest mark, best band first.
            int i = 0;
            int j = 0;
            int k = 0;
            int m = 0;
            int n = 0;
            for (int index = 0; index < this.activity.colors.size(); index++) {
                float value = ((Mark) this.activity.colors.get(index)).mark;
                if (value < segment1) {
                    n++;
                } else if (value >= segment1 && value < segment2) {
                    m++;
                } else if (value >= segment2 && value < segment3) {
                    k++;
                } else if (value >= segment3 && value < segment4) {
                    j++;
                } else if (value >= segment4) {
                    i++;
                }
            }
            // With maxValue 100, the marks 95, 85, 60 and 40 give [1, 1, 0, 1, 1], slot 0 being
            // marks at 90 percent or more and slot 4 those below 60 percent. An empty mark list
            // leaves valueArray as it was.
            this.activity.valueArray[0] = i;
            this.activity.valueArray[1] = j;
            this.activity.valueArray[2] = k;
            this.activity.valueArray[3] = m;
            this.activity.valueArray[4] = n;
        }
    }
}
