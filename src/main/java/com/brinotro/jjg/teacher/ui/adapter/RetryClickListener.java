/*
 * Handles taps on the comment placeholder row by asking the comment screen to load more comments,
 * then switching that row to its spinner.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;

final class RetryClickListener implements android.view.View.OnClickListener {
    final CommentAdapter adapter;

    RetryClickListener(CommentAdapter commentadapter) {
        adapter = commentadapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.activity.loadMoreComments();
        // The tag is a CommentViewHolder because the listener is set on the row view itself.
        CommentViewHolder holder = (CommentViewHolder) view.getTag();
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.reloadText.setVisibility(View.GONE);
    }
}
