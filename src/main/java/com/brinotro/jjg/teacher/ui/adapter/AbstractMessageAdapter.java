/*
 * Feeds a list view with inbox message rows. The messages list holds stored items, and each row's
 * full Jmessage is looked up by the item's extId whenever a row is drawn. getView reuses or
 * inflates a row, hands the message to itemBinder and attaches a details click listener. The
 * adapter also records pending update state through onRequestResult. onRefresh redraws the list.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.entity.MessageStoreItem;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.activity.bases.StringPairListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractMessageAdapter extends BaseAdapter implements com.brinotro.jjg.teacher.ui.adapter.ChatCallback {

    Resources                       resources;

    public final int                modeSet   = 1;

    public final int                modeAppend= 2;

    public final int                modeClear= 3;

    /**
     * Entries must be MessageStoreItem, because getMessage casts them; the list's size is the row
     * count.
     */
    public List                         messages  = new ArrayList();

    BaseActivity                    activity;

    StringPairListener             host;

    int                             lastPosition = -1;

    String                          updateTarget;

    int                             updateType;

    int                             updateIndex;

    EmotionPopup        controller;
    
    public MessageItemBinder   itemBinder = new MessageItemBinder(this);
    
    public AbstractMessageAdapter(BaseActivity activity, StringPairListener host) {
        
        this.resources = JJGApp.appContext.getResources();
        this.activity = activity;
        this.host = host;
    }

    abstract public void bindView(View view, Jmessage message, String sender,
            HashMap tag, int position);

    @Override
    public int getCount() {

        return messages.size();
    }

    List pendingItems = new ArrayList();

    /**
     * Returns null for a position outside 0 to size-1 (for example, position 3 when there are 3
     * items); otherwise it queries JmessageDao again on every call.
     */
    public final Jmessage getMessage(int position) {

        if (position < messages.size() && position >= 0) {
            
            MessageStoreItem item= (MessageStoreItem) messages
                    .get(position);

            return JmessageDao.findJmessage(item.extId);
        }
        return null;
    }

    @Override
    public Object getItem(int position) {

        return getMessage(position);
    }
    
    @Override
    public long getItemId(int position) {

        // A row's id is simply its position, so ids are not stable when items move.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MessageViewHolder vh;
        // A reused row already holds its view holder in the tag set below; a new row is inflated
        // unattached so the list can attach it.
        if (convertView != null) {

            vh = (MessageViewHolder) convertView.getTag();
        }
        else {

            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_inbox, parent, false);
            vh = new MessageViewHolder(convertView);
            convertView.setTag(vh);
        }
        
        Jmessage item = getMessage(position);
        
        // When the lookup returns null, a recycled row keeps its old content and click listener.
        if (item != null) {
            itemBinder.bind(item, position, vh);
            itemBinder.bindMessage();
            
            // A fresh listener per bind carries this row's message id and its isSupported flag.
            DetailsClickListener detailsClickListener = new DetailsClickListener(
                    this, item.id, item.isSupported());
            
            convertView.setOnClickListener(detailsClickListener);
        }

        return convertView;

    }
    
    // Stores the pending update; modeClear resets all update state.
    @Override
    public final void onRequestResult(int type, int count, String extId) {

        // The target is overwritten for every type, even unknown ones; modeAppend keeps the
        // previous updateIndex.
        updateTarget = extId;
        if (type == modeSet) {
            updateType = type;
            updateIndex = count;
        }
        else if (type == modeAppend) {
            updateType = type;
        }
        else if (type == modeClear) {
            // Zero matches none of the three modes, so this marks "no pending update".
            updateIndex = updateType = 0;
            updateTarget = null;
        }
    }

    @Override
    public final void onRefresh() {

        // Visible rows are redrawn, and each message is re-read from JmessageDao.
        notifyDataSetChanged();
    }
    
    public final void resetController() {

        // With no controller set, this does nothing.
        if (controller != null) {

            controller.applyNormalState();
        }
    }

    
}
