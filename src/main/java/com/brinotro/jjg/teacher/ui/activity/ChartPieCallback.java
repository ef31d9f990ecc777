/*
 * Draws the pie chart from the band counts that ChartPieLoadTask left in activity.valueArray,
 * using activity.labels, activity.title3, a value caption string and two text sizes from
 * resources. It swaps the new ChartView into the container in place of any previous one, keeps the
 * chart's data and renderer on the activity, and closes the progress dialog. Nothing happens if
 * the task was cancelled.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.chart.ChartView;
import com.brinotro.chart.PieChartBuilder;
import com.brinotro.chart.model.PieChart;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ChartPieCallback implements TaskCallback {

    final ChartPieLoadTask loader;

    ChartPieCallback(ChartPieLoadTask task) {
        loader = task;
    }

    @Override
    public final void onResult(int taskId, AppException error, Bundle result) {
        if (!loader.isCancelled()) {

            PieChart chart = new PieChartBuilder().build(
                    loader.activity.title3, loader.activity.labels,
                    loader.activity.valueArray,
                    loader.activity.getResources().getString(R.string.title_chart_piechart_value),
                    loader.activity.getResources().getDimensionPixelSize(
                            R.dimen.text_size_chart_bar_label),
                    loader.activity.getResources().getDimensionPixelSize(R.dimen.chart_lable_text_size));

            if (loader.activity.chartView != null) {
                loader.activity.chartContainer.removeView(loader.activity.chartView);
            }
            loader.activity.chartView = new ChartView(loader.activity, chart);
            // pieData and chartRenderer stay on the activity after this callback returns, so the
            // drawn chart's model stays reachable from there.
            loader.activity.pieData = chart.getData();
            loader.activity.chartRenderer = chart.getRenderer();
            loader.activity.chartContainer.addView(loader.activity.chartView);

            loader.activity.dismissDialog();
        }
    }
}
