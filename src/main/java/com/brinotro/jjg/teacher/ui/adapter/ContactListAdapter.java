/*
 * Adapter that shows contacts as avatar tiles: group rows as a four-avatar grid, user rows as one
 * avatar, icon rows as a fixed drawable, and a trailing footer tile with the selector avatar.
 * Every bulk setter and clearRows rebuilds the list with the footer last. The insert methods rely
 * on that rule and place new user rows just before the last row. Group members come from
 * UserManagerDao, with the key "staff" mapped to the top admins. None of the mutators notify the
 * view.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.UserManagerDao;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class ContactListAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<ContactRow> rows;

    public ContactListAdapter(BaseActivity context) {
        this.rows = new ArrayList();
        this.activity = context;
    }

    /**
     * Builds group rows first, then user rows, then the footer; a null or empty list just
     * contributes no rows.
     */
    public final void setContactsAndGroups(List userList, List groupList) {
        this.rows.clear();
        if (groupList != null && groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); i++) {
                ContactRow row = new ContactRow();
                row.footer = false;
                String groupKey = (String) groupList.get(i);
                List userList_tmp;
                // The key "staff" lists the top admins instead of the members of a group with that
                // key.
                if (groupKey.equals("staff")) {
                    userList_tmp = UserManagerDao.listTopAdmins();
                } else {
                    userList_tmp = UserManagerDao.listMembers(groupKey);
                }
                row.icons = new String[4];
                row.genders = new int[4];
                // Slots past the member count hold the "empty" marker, e.g. 2 members gives
                // [icon0, icon1, "empty", "empty"]. With no members, all four slots stay null.
                if (userList_tmp != null && userList_tmp.size() > 0) {
                    int count = userList_tmp.size() > 4 ? 4 : userList_tmp.size();
                    for (int k = 0; k < 4; k++) {
                        if (k < count) {
                            row.icons[k] = ((User) userList_tmp.get(k)).icon;
                            row.genders[k] = ((User) userList_tmp.get(k)).gender;
                        } else {
                            row.icons[k] = "empty";
                        }
                    }
                }
                row.key = groupKey;
                row.type = ContactRow.TYPE_CLUSTER;
                this.rows.add(row);
            }
        }
        if (userList != null && userList.size() > 0) {
            for (int i2 = 0; i2 < userList.size(); i2++) {
                User user = (User) userList.get(i2);
                ContactRow row2 = new ContactRow();
                row2.footer = false;
                row2.icon = user.icon;
                row2.key = user.num;
                row2.type = ContactRow.TYPE_USER;
                row2.gender = user.gender;
                this.rows.add(row2);
            }
        }
        // The footer is added even when both lists are empty, so the list is never empty after
        // this call.
        ContactRow row3 = new ContactRow();
        row3.footer = true;
        this.rows.add(row3);
    }

    public final void setUsers(List userList) {
        setContactsAndGroups(userList, null);
    }

    /**
     * Builds one icon row per id, followed by the footer; each id must parse as an int or
     * Integer.parseInt throws NumberFormatException.
     */
    public final void setGenderFilters(List<String> idList) {
        this.rows.clear();
        if (idList != null && idList.size() > 0) {
            for (String id : idList) {
                ContactRow row = new ContactRow();
                row.footer = false;
                int tmp = Integer.parseInt(id);
                row.type = ContactRow.TYPE_ICON;
                // 1 selects the male icon, 2 the female icon and any other number the question
                // icon; the row keeps the original string as its key.
                if (tmp == 1) {
                    row.iconRes = R.drawable.ic_contact_male_1;
                } else if (tmp == 2) {
                    row.iconRes = R.drawable.ic_contact_female_1;
                } else {
                    row.iconRes = R.drawable.ic_contact_question_1;
                }
                row.key = id;
                this.rows.add(row);
            }
        }
        ContactRow row2 = new ContactRow();
        row2.footer = true;
        this.rows.add(row2);
    }

    /**
     * Does nothing when contactItem is null or rows is empty, since the footer is needed as the
     * insertion anchor.
     */
    public final void insertContactItem(ContactItem contactItem, int position) {
        if (contactItem != null && this.rows != null && this.rows.size() > 0) {
            // footIndex is the row count, one past the footer's index.
            int footIndex = this.rows.size();
            ContactRow row = new ContactRow();
            if (contactItem.type == 1) {
                row.footer = false;
                row.type = ContactRow.TYPE_CLUSTER;
                List userList_tmp;
                if (contactItem.key.equals("staff")) {
                    userList_tmp = UserManagerDao.listTopAdmins();
                } else {
                    userList_tmp = UserManagerDao.listMembers(contactItem.key);
                }
                row.icons = new String[4];
                row.genders = new int[4];
                if (userList_tmp != null && userList_tmp.size() > 0) {
                    int count = userList_tmp.size() > 4 ? 4 : userList_tmp.size();
                    for (int k = 0; k < 4; k++) {
                        if (k < count) {
                            row.icons[k] = ((User) userList_tmp.get(k)).icon;
                            row.genders[k] = ((User) userList_tmp.get(k)).gender;
                        } else {
                            row.icons[k] = "empty";
                        }
                    }
                }
                row.key = contactItem.key;
                row.position = position;
                if (!this.rows.contains(row)) {
                    // insert after the last leading cluster row
                    int i = 0;
                    // The footer's type is left at 0, not TYPE_CLUSTER, so the scan stops at the
                    // footer at the latest; e.g. [cluster, cluster, user, footer] gives i = 2.
                    while (i < footIndex) {
                        if (this.rows.get(i).type != ContactRow.TYPE_CLUSTER) {
                            break;
                        }
                        i++;
                    }
                    // i reaches footIndex only when every row is a cluster, and then the new row
                    // goes to the front.
                    if (i >= footIndex) {
                        i = 0;
                    }
                    this.rows.add(i, row);
                    return;
                }
                return;
            }
            row.footer = false;
            row.type = ContactRow.TYPE_USER;
            row.key = contactItem.key;
            row.icon = contactItem.icon;
            row.position = position;
            row.gender = contactItem.gender;
            if (!this.rows.contains(row)) {
                // footIndex - 1 is the footer's index, so the user row lands just before the
                // footer.
                this.rows.add(footIndex - 1, row);
            }
        }
    }

    /**
     * Inserts a mention target before the footer: mention type 2 becomes a user row from
     * mentionItem.user, and any other type becomes an icon row keyed by groupNum.
     */
    public final void insertSelectionEntry(MentionItem mentionItem, int position) {
        // Requires a non-empty list with the footer last; mentionItem.user must be non-null for
        // type 2.
        if (mentionItem != null && this.rows != null && this.rows.size() > 0) {
            int footIndex = this.rows.size();
            ContactRow row = new ContactRow();
            row.footer = false;
            if (mentionItem.type == 2) {
                row.type = ContactRow.TYPE_USER;
                row.icon = mentionItem.user.icon;
                row.key = mentionItem.user.num;
                row.gender = mentionItem.user.gender;
            } else {
                row.type = ContactRow.TYPE_ICON;
                row.iconRes = mentionItem.iconRes;
                row.key = mentionItem.groupNum;
            }
            row.position = position;
            if (!this.rows.contains(row)) {
                this.rows.add(footIndex - 1, row);
            }
        }
    }

    /**
     * Removes only the first row whose key equals the argument; the footer's null key never
     * matches.
     */
    public final void removeItemByKey(String key) {
        if (key != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                if (key.equals(((ContactRow) this.rows.get(i)).key)) {
                    this.rows.remove(i);
                    return;
                }
            }
        }
    }

    public final void removeItemAt(int position) {
        // Out-of-range positions are ignored rather than throwing.
        if (position >= 0 && position <= this.rows.size() - 1) {
            this.rows.remove(position);
        }
    }

    /**
     * Leaves only the footer, keeping the footer-last rule the insert methods depend on.
     */
    public final void clearRows() {
        this.rows.clear();
        ContactRow row = new ContactRow();
        row.footer = true;
        this.rows.add(row);
    }

    /**
     * Returns the live list, so changes made by the caller alter the adapter's rows directly.
     */
    public final List getRows() {
        return this.rows;
    }

    /**
     * Copies the rows and drops the last one, which is the footer when the footer-last rule holds.
     */
    public final List getRowsWithoutFooter() {
        List rowList_tmp = new ArrayList(this.rows);
        if (rowList_tmp.size() > 0) {
            rowList_tmp.remove(rowList_tmp.size() - 1);
        }
        return rowList_tmp;
    }

    @Override
    public final int getCount() {
        return this.rows != null ? this.rows.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return this.rows != null ? this.rows.get(i) : null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Both views are hidden first so recycled rows start clean.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ContactAvatarHolder holder;
        int k = 0;
        if (convertView == null) {
            holder = new ContactAvatarHolder((byte) 0);
            // Inflated with a null parent, so layout params from the XML root are not applied
            // against the list.
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.structure_contact_list_item_row, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.at_icon);
            holder.gridView = convertView.findViewById(R.id.contact_icon);
            holder.avatars[0] = (ImageView) convertView.findViewById(R.id.icon_0);
            holder.avatars[1] = (ImageView) convertView.findViewById(R.id.icon_1);
            holder.avatars[2] = (ImageView) convertView.findViewById(R.id.icon_2);
            holder.avatars[3] = (ImageView) convertView.findViewById(R.id.icon_3);
            convertView.setTag(holder);
        } else {
            holder = (ContactAvatarHolder) convertView.getTag();
        }
        ContactRow row = (ContactRow) this.rows.get(position);
        holder.gridView.setVisibility(View.GONE);
        holder.iconView.setVisibility(View.GONE);
        // A null row or the footer shows the selector avatar as a single icon.
        if (row == null || row.footer) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.ic_selecter_avatar);
        } else if (row.type == ContactRow.TYPE_CLUSTER) {
            holder.gridView.setVisibility(View.VISIBLE);
            // icons always has length 4 for cluster rows built in this adapter, matching the four
            // avatar views.
            int count = row.icons.length;
            while (k < count) {
                // A null slot still goes to the image loader; only the "empty" marker clears the
                // image and paints a shadow-colour background instead.
                if (row.icons[k] == null || !row.icons[k].equals("empty")) {
                    ImageLoader.displayImageAsync(holder.avatars[k], this.activity, row.icons[k], row.genders[k]);
                } else {
                    holder.avatars[k].setImageDrawable(null);
                    holder.avatars[k].setBackgroundColor(this.activity.getResources().getColor(R.color.popupWindow_shadow));
                }
                k++;
            }
        } else if (row.type == ContactRow.TYPE_USER) {
            holder.iconView.setVisibility(View.VISIBLE);
            // User rows load one avatar asynchronously, passing the row's gender to the loader.
            ImageLoader.displayImageAsync(holder.iconView, this.activity, row.icon, row.gender);
        } else {
            // Remaining types, i.e. TYPE_ICON rows from the gender filters or mention groups, show
            // their drawable resource.
            holder.iconView.setVisibility(View.VISIBLE);
            ImageLoader.showPlaceholder(holder.iconView, row.iconRes);
        }
        return convertView;
    }
}
