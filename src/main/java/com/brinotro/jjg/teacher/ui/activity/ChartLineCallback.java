/*
 * Draws the line chart once ChartLineLoadTask has filled the activity's data, replacing any chart
 * already in the container and closing the progress dialog. The error and result bundle are not
 * read; the chart is built only from fields on the activity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.chart.ChartView;
import com.brinotro.chart.LineChartBuilder;
import com.brinotro.chart.model.LineChart;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ChartLineCallback implements TaskCallback {

    final ChartLineLoadTask loader;

    ChartLineCallback(ChartLineLoadTask task) {
        loader = task;
    }

    @Override
    public final void onResult(int taskId, AppException error, Bundle result) {
        // Once the load task has been cancelled, nothing is drawn and the dialog is not dismissed.
        if (!loader.isCancelled()) {
            LineChart chart = null;
            // If series2, series3 or values is still null, no chart is built, but the dialog below
            // is still dismissed.
            if (this.loader.activity.series2 != null
                    && this.loader.activity.series3 != null
                    && this.loader.activity.values != null) {
                chart = new LineChartBuilder().build(this.loader.activity.maxValue,
                        this.loader.activity.title2, this.loader.activity.series2,
                        this.loader.activity.series3, this.loader.activity.values);
                if (this.loader.activity.chartView != null) {
                    this.loader.activity.chartContainer.removeView(this.loader.activity.chartView);
                }
                this.loader.activity.chartView = new ChartView(
                        this.loader.activity, chart);
                this.loader.activity.chartContainer.addView(this.loader.activity.chartView);
            }
            this.loader.activity.dismissDialog();
        }
    }
}
