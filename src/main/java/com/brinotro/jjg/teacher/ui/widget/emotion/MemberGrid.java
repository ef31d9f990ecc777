/*
 * Fills a container with one cell per member, then action cells: an add button and, optionally, a
 * delete-mode toggle. Cells go in rows whose column count comes from the screen width divided by a
 * 68dp cell. setMembers copies the list and builds the grid, and rebuildLayout rebuilds it from
 * that copy when editing changes. The activity, editing and readOnly fields are package-visible so
 * that the listeners here can use them. In editing mode, members other than the current account
 * show a delete badge and the action buttons turn invisible. The container must be a
 * RelativeLayout, because layoutItem casts the cell params.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MemberGrid {

    BaseActivity activity;
    
    /**
     * Copy of the last list given to setMembers; rebuildLayout redraws from this copy.
     */
    private List members = new ArrayList();
    
    /**
     * Read once when the grid is created; its num identifies the user's own cell, which never gets
     * a delete badge.
     */
    private Account currentAccount = AccountDao.getCurrentAccount();
    
    boolean editing = false;
    
    private boolean showEditButton = false;
    
    /**
     * When true, setMembers adds no action cells; the value is also passed on to the profile
     * screen.
     */
    boolean readOnly = false;
    
    private Context context;
    
    private ViewGroup container;

    public MemberGrid(Context context, BaseActivity activity, ViewGroup container, boolean showEditButton, boolean readOnly) {
        super();
        this.context = context;
        this.activity = activity;
        this.container = container;
        this.showEditButton = showEditButton;
        this.readOnly = readOnly;
    }

    public final void setShowEditButton(boolean showEditButton) {
        this.showEditButton = showEditButton;
    }
    
    /**
     * Rebuilds only if editing was on, so calling this repeatedly costs nothing.
     */
    public final void stopEditing() {
        if (this.editing) {
            this.editing = false;
            rebuildLayout();
        }
    }
    
    /**
     * Inflates one member cell. The profile click listener and the name are set only for a
     * non-null member.
     */
    private void addMemberView(ViewGroup container, User member, int index, int itemsPerRow) {
        View view = activity.getLayoutInflater().inflate(R.layout.member_grid_item, null);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.icon);
        ivIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.displayUserIcon(ivIcon, activity, member);
        if (member != null) {
            ivIcon.setOnClickListener(new OpenProfileClickListener(this, member.num));
            TextView tvName = (TextView) view.findViewById(R.id.name);
            EmojiSpanHelper.setEmojiText(tvName, member.getDisplayName());
        }
        ImageView ivDelete = (ImageView) view.findViewById(R.id.delete);
        if (editing) {
            // The current account's own cell keeps its badge hidden even while editing.
            if (!member.num.equals(currentAccount.num)) {
                ivDelete.setVisibility(View.VISIBLE);
                ivDelete.setOnClickListener(new ChatSettingClickListener(this, member.num));
            } else {
                // GONE rather than INVISIBLE, so the hidden badge takes no space in the cell.
                ivDelete.setOnClickListener(null);
                ivDelete.setVisibility(View.GONE);
            }
        } else {
            ivDelete.setOnClickListener(null);
            ivDelete.setVisibility(View.GONE);
        }
        // Must come before layoutItem: inflating with a null root leaves no layout params, and
        // addView gives the container's default params, which layoutItem then casts.
        container.addView(view);
        layoutItem(view, index, itemsPerRow);
    }

    /**
     * addAction true gives the add button, which exits editing and opens contact selection; false
     * gives the delete-mode toggle. While editing, both use INVISIBLE, so their slots stay in
     * place.
     */
    private void addActionView(ViewGroup container, boolean addAction, int index, int itemsPerRow) {
        View view = activity.getLayoutInflater().inflate(R.layout.chatsetting_member_action, null);
        ImageView image = (ImageView) view.findViewById(R.id.action_image);
        if (addAction) {
            image.setImageResource(R.drawable.chatsetting_addmember_selector);
            image.setOnClickListener(new ExitEditClickListener(this));
        } else {
            image.setImageResource(R.drawable.chatsetting_deletemember_selector);
            image.setOnClickListener(new EditToggleClickListener(this));
        }
        if (this.editing) {
            image.setVisibility(View.INVISIBLE);
        } else {
            image.setVisibility(View.VISIBLE);
        }
        container.addView(view);
        layoutItem(view, index, itemsPerRow);
    }

    /**
     * Ids are index + 1, so the previous cell's id equals index and the cell one row up has id
     * index + 1 - itemsPerRow. Example with 4 per row: index 5 (id 6) sits right of id 5 (index
     * 4), and index 4 (id 5) goes below id 1 (index 0).
     */
    private void layoutItem(View view, int index, int itemsPerRow) {
        view.setId(index + 1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (index % itemsPerRow == 0) {  //需要换行
            if (index == 0) { //第一个
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {  //不是第一个
                params.addRule(RelativeLayout.BELOW, index + 1 - itemsPerRow);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        } else { //不需要换行
            params.addRule(RelativeLayout.ALIGN_TOP, index);
            params.addRule(RelativeLayout.RIGHT_OF, index);
        }
        // 3dp on each side of every cell.
        params.leftMargin = ScreenUtil.dipToPx(context, 3.0F);
        params.rightMargin = ScreenUtil.dipToPx(context, 3.0F);
        view.setLayoutParams(params);
    }

    /**
     * A null list leaves the grid unchanged. Example: if the screen is 1080px, 20dp is 40px, 68dp
     * is 136px and there is no padding, the usable width is 1040, giving 1040/136 = 7 cells per
     * row with 88px left over.
     */
    public final void setMembers(List mems) {
        if (members == null || mems == null) return;
        members.clear();
        members.addAll(mems);
        int screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dipToPx(context, 20.0F);
        int paddingTop = container.getPaddingTop();
        int paddingBottom = container.getPaddingBottom();
        int paddingLeft = container.getPaddingLeft();
        int paddingRight = container.getPaddingRight();
        screenWidth = screenWidth - paddingLeft - paddingRight;
        int itemWidth = ScreenUtil.dipToPx(context, 68.0F);
        int itemsPerRow = screenWidth / itemWidth;
        int extraWidth = screenWidth % itemWidth;
        // The leftover width is split between left and right padding, which centres the rows; here
        // it is added on top of the container's current padding.
        container.setPadding(paddingLeft + extraWidth / 2, paddingTop, paddingRight + extraWidth / 2, paddingBottom);
        
        container.removeAllViews();
        int index = 0;
        for (Iterator iter = mems.iterator(); iter.hasNext();) {
            User mem = (User) iter.next();
            addMemberView(container, mem, index, itemsPerRow);
            index++;
        }
        // A read-only grid gets no action cells. The toggle is added only when showEditButton is
        // set and there is more than one member.
        if (!this.readOnly) {
	        addActionView(container, true, index, itemsPerRow);
	        if (this.showEditButton && mems.size() > 1) {
	            addActionView(container, false, index + 1, itemsPerRow);
	        }
	    }
    }

    /**
     * Rebuilds from the stored members. The side padding is set from the screen width alone, not
     * added to the current padding, and the action cells are added without setMembers' readOnly
     * and member-count checks.
     */
    final void rebuildLayout() {
        int screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dipToPx(context, 20.0F);
        int paddingTop = container.getPaddingTop();
        int paddingBottom = container.getPaddingBottom();
        int itemWidth = ScreenUtil.dipToPx(context, 68.0F);
        int itemsPerRow = screenWidth / itemWidth;
        int extraWidth = screenWidth % itemWidth;
        container.setPadding(extraWidth / 2, paddingTop, extraWidth / 2, paddingBottom);
        container.removeAllViews();
        int index = 0;
        for (Iterator iter = members.iterator(); iter.hasNext();) {
            User mem = (User) iter.next();
            addMemberView(container, mem, index, itemsPerRow);
            index++;
        }
        // index now equals the member count, so the action cells follow the last member.
        addActionView(container, true, index, itemsPerRow);
        if (this.showEditButton) {
            addActionView(container, false, index + 1, itemsPerRow);
        }
    }

}
