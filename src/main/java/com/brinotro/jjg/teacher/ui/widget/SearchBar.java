/*
 * Search input widget that runs each keyword search as a background task and shows a progress bar
 * in place of the clear button while it runs. startSearch interrupts any live previous search
 * thread before starting the next, so searchThread holds only the latest one. The searching flag
 * and keyword are shared with the listener and callback helper objects that are built around this
 * bar.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.media.FlaggedThread;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/**
 * Search field with a clear button and a progress bar. Searches run on a FlaggedThread from
 * TaskRunner, and results arrive through callback.
 */
public class SearchBar extends LinearLayout
{
  SearchListener listener;
  FlaggedThread searchThread;
  String keyword;
  TaskCallback callback = new SearchResultCallback(this);
  InputMethodManager inputMethodManager;
  EditText searchInput;
  ImageView clearButton;
  ProgressBar progressBar;
  boolean searching;

  // Cancels a running search and starts a new one for the given keyword.
  static void startSearch(SearchBar bar, String keyword) {
    if ((bar.searchThread != null) && (bar.searchThread.isAlive())) {
      bar.searchThread.interrupt();
    }
    bar.searching = true;
    bar.keyword = keyword;
    bar.progressBar.setVisibility(View.VISIBLE);
    bar.clearButton.setVisibility(View.GONE);
    // The returned thread is kept so a later search or cancel can interrupt it.
    bar.searchThread = TaskRunner.execute(new SearchRequestCallback(bar, keyword), bar.callback);
  }

  /**
   * Clears the searching flag and always returns false.
   */
  static boolean clearSearching(SearchBar bar) {
    bar.searching = false;
    return false;
  }

  public SearchBar(Context context) {
    this(context, null);
  }

  public SearchBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    // "input_method" is the Context.INPUT_METHOD_SERVICE name.
    this.inputMethodManager = ((InputMethodManager)context.getSystemService("input_method"));

    // Inflating with this view as root attaches the layout's children directly to the bar.
    View view = LayoutInflater.from(context).inflate(R.layout.search_bar, this);
    this.searchInput = ((EditText)view.findViewById(R.id.search_input));
    this.clearButton = ((ImageView)view.findViewById(R.id.search_clear_button));
    this.progressBar = ((ProgressBar)view.findViewById(R.id.search_progress_bar));

    this.searchInput.addTextChangedListener(new SearchTextWatcher(this, (byte) 0));

    this.searchInput.setOnClickListener(new SearchInputClickListener(this));

    this.clearButton.setOnClickListener(new SearchClearClickListener(this));

    this.searching = false;
  }

  public final void setSearchHint()
  {
    this.searchInput.setHint(R.string.search_bar_hint);
  }

  public final void setOnSearchListener(SearchListener listener)
  {
    this.listener = listener;
  }

  public final boolean isSearching()
  {
    return this.searching;
  }

  public final void cancelSearch()
  {
    stopSearchAndNotify();
  }

  /**
   * The hide step is posted to JJGApp.handler rather than run inline, and is skipped when no
   * listener is set; the searching flag is not changed here.
   */
  final void stopSearchAndNotify() {
    if ((this.searchThread != null) && (this.searchThread.isAlive())) {
      this.searchThread.interrupt();
    }

    if (this.listener != null)
      JJGApp.handler
        .post(new SearchHideRunnable(this));
  }

  public final void hideKeyboard()
  {
    // Hides the keyboard only when the input method manager reports itself active, using the
    // search field's window token.
    if (this.inputMethodManager.isActive())
      this.inputMethodManager.hideSoftInputFromWindow(
        this.searchInput.getWindowToken(), 0);
  }
}
