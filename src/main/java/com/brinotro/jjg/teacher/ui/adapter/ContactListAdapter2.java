/*
 * Backs a contact picker list where each row is a ContactItem of type 1 (a cluster, meaning a
 * class or the staff group, drawn with up to four member avatars), type 2 (a single user with a
 * check box) or type 3 (a header or letter section title). The build methods turn User and
 * ClassEntity lists into row lists and replace the selection set, but they show nothing
 * themselves. The caller passes their result to setContacts, which shows rows as given, or to
 * setContactsGrouped, which inserts a-z section headers and a trailing # section and records their
 * positions in sectionIndexes. getPositionForSection reads that map to jump to a letter, and
 * toggleSelection flips a row key in selectedIds. getView draws each row from items and
 * selectedIds, using the layout chosen by getItemViewType.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.UserManagerDao;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.activity.ContactSelectActivity;
import com.brinotro.jjg.teacher.ui.activity.InviteContactListActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.util.PinyinUtil;
import com.brinotro.jjg.teacher.util.PlaceComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ContactListAdapter2 extends BaseAdapter
{
    /**
     * Owning screen; its context supplies string and color resources and inflates the row layouts.
     */
    private BaseActivity activity;
    /**
     * Set once by whichever constructor is used: the select screen or the invite screen.
     */
    private ActivityType activityType;
    /**
     * Rows currently shown; getCount, getItem and getView index into it, and it is changed only
     * through clear, setContacts and setContactsGrouped.
     */
    private List           items      = new ArrayList();
    /*
     * 根据关键字索引数据
     */
    public HashMap         sectionIndexes;
    /*
     * 用来保存数据是否被选择
     */
    public HashSet         selectedIds;
    public String          keyword    = null;

    /**
     * Used by the contact selection screen. Both constructors create empty section and selection
     * maps, so selectedIds is non-null from the start and the build methods always replace it.
     */
    public ContactListAdapter2( ContactSelectActivity a )
    {
        this.sectionIndexes = new HashMap();
        this.selectedIds = new HashSet();
        this.activity = a;
        this.activityType = ActivityType.ACTIVITY_TYPE_SELECT;
    }

    /**
     * Same setup for the invite screen; only the recorded activity type differs.
     */
    public ContactListAdapter2( InviteContactListActivity a )
    {
        this.sectionIndexes = new HashMap();
        this.selectedIds = new HashSet();
        this.activity = a;
        this.activityType = ActivityType.ACTIVITY_TYPE_INVITE;
    }

    /**
     * Empties the rows and the selection, then redraws. sectionIndexes is not reset here, so
     * letter positions from the last setContactsGrouped call stay in the map.
     */
    public final void clear()
    {
        if( this.items != null )
            this.items.clear();
        if( this.selectedIds != null )
            this.selectedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Builds one user row per entry, skipping the signed-in user (isSelf), and sorts the rows with
     * PlaceComparator. Each row gets callback = PinyinUtil.segment(title), whose text and type
     * setContactsGrouped reads to pick the letter section. Also replaces selectedIds with a copy
     * of selected, which must be non-null because HashSet's copy constructor rejects null. Null or
     * empty users give an empty list. The list is returned, not installed.
     */
    public final List buildUserRows( List users, List selected )
    {
        List items = new ArrayList();
        if( this.selectedIds != null )
            this.selectedIds = new HashSet( selected );
        if( users != null && users.size() > 0 )
            for( Iterator iter = users.iterator(); iter.hasNext(); )
            {
                User user = (User) iter.next();
                if( !user.isSelf() )
                {
                    ContactItem item = new ContactItem();
                    item.key = user.num;
                    item.title = user.getDisplayName();
                    item.gender = user.gender;
                    item.icon = user.icon;
                    // Row type 2 selects the user layout in getItemViewType and getView.
                    item.type = 2; // user
                    item.callback = PinyinUtil.segment( item.title );
                    items.add( item );
                }
            }

        if( items.size() > 0 )
        {
            Collections.sort( items, new PlaceComparator() );
        }
        return items;
    }

    /**
     * Builds the same rows as buildUserRows; only the selection argument is a Set instead of a
     * List.
     */
    public final List buildUserRowsFromSet( List users, Set selected )
    {
        List items = new ArrayList();
        if( this.selectedIds != null )
            this.selectedIds = new HashSet( selected );
        if( users != null && users.size() > 0 )
            for( Iterator iter = users.iterator(); iter.hasNext(); )
            {
                User user = (User) iter.next();
                if( !user.isSelf() )
                {
                    ContactItem item = new ContactItem();
                    item.key = user.num;
                    item.title = user.getDisplayName();
                    item.gender = user.gender;
                    item.icon = user.icon;
                    item.type = 2; // user
                    item.callback = PinyinUtil.segment( item.title );
                    items.add( item );
                }
            }

        if( items.size() > 0 )
        {
            Collections.sort( items, new PlaceComparator() );
        }
        return items;
    }

    /**
     * Same as buildUserRows, except the sort runs even on an empty list, which gives the same
     * result.
     */
    public final List buildSortedUserRows( List users, List selected )
    {
        List items = new ArrayList();
        if( this.selectedIds != null )
            this.selectedIds = new HashSet( selected );
        if( users != null && users.size() > 0 )
            for( Iterator iter = users.iterator(); iter.hasNext(); )
            {
                User user = (User) iter.next();
                if( !user.isSelf() )
                {
                    ContactItem item = new ContactItem();
                    item.key = user.num;
                    item.title = user.getDisplayName();
                    item.gender = user.gender;
                    item.icon = user.icon;
                    item.type = 2; // user
                    item.callback = PinyinUtil.segment( item.title );
                    items.add( item );
                }
            }

        Collections.sort( items, new PlaceComparator() );

        return items;
    }

    /**
     * Set-argument form of buildSortedUserRows, with identical rows.
     */
    public final List buildSortedUserRowsFromSet( List users, Set selected )
    {
        List items = new ArrayList();
        if( this.selectedIds != null )
            this.selectedIds = new HashSet( selected );
        if( users != null && users.size() > 0 )
            for( Iterator iter = users.iterator(); iter.hasNext(); )
            {
                User user = (User) iter.next();
                if( !user.isSelf() )
                {
                    ContactItem item = new ContactItem();
                    item.key = user.num;
                    item.title = user.getDisplayName();
                    item.gender = user.gender;
                    item.icon = user.icon;
                    item.type = 2; // user
                    item.callback = PinyinUtil.segment( item.title );
                    items.add( item );
                }
            }

        Collections.sort( items, new PlaceComparator() );

        return items;
    }

    /**
     * Builds a sectioned list without letter grouping. When classes is non-empty, it adds a class
     * info header (type 3) and one cluster row per class. A staff cluster row follows and is
     * always present. When users is non-empty, a contact info header and one row per user other
     * than self come last. User rows here get no pinyin callback and are not sorted, so the order
     * of users is kept. Each class row makes its own UserManagerDao member query.
     */
    public final List buildSectionedRows( List classes, List users, List selected )
    {
        List items = new ArrayList();
        if( this.selectedIds != null )
            this.selectedIds = new HashSet( selected );

        if( classes != null && classes.size() > 0 )
        {
            ContactItem headerItem = new ContactItem();
            headerItem.title = activity.getResources().getString( R.string.class_info );
            headerItem.type = 3;
            items.add( headerItem );

            for( Iterator iter = classes.iterator(); iter.hasNext(); )
            {
                ClassEntity classEntity = (ClassEntity) iter.next();
                ContactItem item = new ContactItem();

                item.selected = false;
                item.key = classEntity.id;
                item.title = classEntity.name;
                item.type = 1; // cluster

                // Member list of this class; only its first four entries become avatars.
                List users4Classes = UserManagerDao.listMembers( classEntity.id );

                item.icons = new String[4];
                item.genders = new int[4];
                // Fills four avatar slots. For n = min(size, 4), slots 0..n-1 take members 0..n-1,
                // and the rest get the marker "empty", which getView paints as a plain colored
                // square. With 2 members, icons = [m0, m1, "empty", "empty"]. With no members,
                // every slot stays null and every gender stays 0.
                if( users4Classes != null && users4Classes.size() > 0 )
                {
                    int i = users4Classes.size();
                    i = i > 4 ? 4 : i;
                    for( int j = 0; j < 4; j++ )
                    {
                        if( j < i )
                        {
                            item.icons[j] = ( (User) users4Classes.get( j ) ).icon;
                            item.genders[j] = ( (User) users4Classes.get( j ) ).gender;
                        }
                        else
                        {
                            item.icons[j] = "empty";
                        }
                    }
                }

                items.add( item );

            }
        }

        // Staff group row keyed "staff"; its avatars come from the top admins by the same
        // four-slot rule.
        ContactItem item = new ContactItem();

        item.selected = true;
        item.key = "staff";
        item.title = activity.getResources().getString( R.string.search_send_staff_txt );
        item.type = 1; // cluster

        List admins = UserManagerDao.listTopAdmins();

        item.icons = new String[4];
        item.genders = new int[4];
        if( admins != null && admins.size() > 0 )
        {
            int i = admins.size();
            i = i > 4 ? 4 : i;
            for( int j = 0; j < 4; j++ )
            {
                if( j < i )
                {
                    item.icons[j] = ( (User) admins.get( j ) ).icon;
                    item.genders[j] = ( (User) admins.get( j ) ).gender;
                }
                else
                {
                    item.icons[j] = "empty";
                }
            }
        }

        items.add( item );

        if( users != null && users.size() > 0 )
        {
            ContactItem headerItem = new ContactItem();
            headerItem.title = activity.getResources().getString( R.string.contact_info );
            headerItem.type = 3;
            items.add( headerItem );

            for( Iterator iter = users.iterator(); iter.hasNext(); )
            {
                User user = (User) iter.next();
                if( !user.isSelf() )
                {
                    // Reuses the item variable. The staff row is already in the list, so
                    // reassigning the variable leaves that row unchanged.
                    item = new ContactItem();
                    item.key = user.num;
                    item.title = user.getDisplayName();
                    item.gender = user.gender;
                    item.icon = user.icon;
                    item.type = 2; // user
                    items.add( item );
                }
            }
        }

        return items;
    }

    /**
     * Set-argument form of buildSectionedRows, with identical rows.
     */
    public final List buildSectionedRowsFromSet( List classes, List users, Set selected )
    {
        List items = new ArrayList();
        if( this.selectedIds != null )
            this.selectedIds = new HashSet( selected );

        if( classes != null && classes.size() > 0 )
        {
            ContactItem headerItem = new ContactItem();
            headerItem.title = activity.getResources().getString( R.string.class_info );
            headerItem.type = 3;
            items.add( headerItem );

            for( Iterator iter = classes.iterator(); iter.hasNext(); )
            {
                ClassEntity classEntity = (ClassEntity) iter.next();
                ContactItem item = new ContactItem();

                item.selected = false;
                item.key = classEntity.id;
                item.title = classEntity.name;
                item.type = 1; // cluster

                List users4Classes = UserManagerDao.listMembers( classEntity.id );

                item.icons = new String[4];
                item.genders = new int[4];
                if( users4Classes != null && users4Classes.size() > 0 )
                {
                    int i = users4Classes.size();
                    i = i > 4 ? 4 : i;
                    for( int j = 0; j < 4; j++ )
                    {
                        if( j < i )
                        {
                            item.icons[j] = ( (User) users4Classes.get( j ) ).icon;
                            item.genders[j] = ( (User) users4Classes.get( j ) ).gender;
                        }
                        else
                        {
                            item.icons[j] = "empty";
                        }
                    }
                }

                items.add( item );

            }
        }

        ContactItem item = new ContactItem();

        item.selected = true;
        item.key = "staff";
        item.title = activity.getResources().getString( R.string.search_send_staff_txt );
        item.type = 1; // cluster

        List admins = UserManagerDao.listTopAdmins();

        item.icons = new String[4];
        item.genders = new int[4];
        if( admins != null && admins.size() > 0 )
        {
            int i = admins.size();
            i = i > 4 ? 4 : i;
            for( int j = 0; j < 4; j++ )
            {
                if( j < i )
                {
                    item.icons[j] = ( (User) admins.get( j ) ).icon;
                    item.genders[j] = ( (User) admins.get( j ) ).gender;
                }
                else
                {
                    item.icons[j] = "empty";
                }
            }
        }

        items.add( item );

        if( users != null && users.size() > 0 )
        {
            ContactItem headerItem = new ContactItem();
            headerItem.title = activity.getResources().getString( R.string.contact_info );
            headerItem.type = 3;
            items.add( headerItem );

            for( Iterator iter = users.iterator(); iter.hasNext(); )
            {
                User user = (User) iter.next();
                if( !user.isSelf() )
                {
                    item = new ContactItem();
                    item.key = user.num;
                    item.title = user.getDisplayName();
                    item.gender = user.gender;
                    item.icon = user.icon;
                    item.type = 2; // user
                    items.add( item );
                }
            }
        }

        return items;
    }

    /**
     * Shows the given rows as they are, with no section headers; items must be non-null. Its
     * elements are copied into this.items, so later changes to the argument list do not change
     * what is shown.
     */
    public final void setContacts( List items )
    {
        this.items.clear();
        if( items.size() > 0 )
        {
            this.items.addAll( items );
        }
        notifyDataSetChanged();
    }

    /**
     * Shows rows grouped under letter headers. Rows whose pinyin text does not start with a
     * lowercase a-z letter, or whose segment type is 3, are pulled out and placed after a final
     * '#' header in their original order. The remaining rows get a header before the first row of
     * each letter. The argument list itself is modified by these removals and inserts.
     * sectionIndexes ends up mapping each letter, and '#', to the position of its header row in
     * items.
     */
    public final void setContactsGrouped( List items )
    {
        this.items.clear();
        if( items.size() > 0 )
        {
            HashMap sectionIndexes = this.sectionIndexes;
            // Cleared only when there are rows; an empty argument leaves the previous map in
            // place.
            sectionIndexes.clear();

            List contactItems = items;
            /*
             * 把非字母开头或拼音类型为3的条目移动到最后，而且保持原始顺序
             */
            List toRemove = new ArrayList();
            List removed = new ArrayList();
            int i = 0;
            for( i = 0; i < contactItems.size(); ++i )
            {
                final ContactItem item = (ContactItem) contactItems.get( i );
                String keyString = item.callback.text;
                /*
                 * 去掉keyString为""
                 */
                if( keyString == null || keyString.length() == 0 )
                {
                    // A null or empty pinyin text is treated as '#', which puts the row in the
                    // trailing group.
                    keyString = "#";
                }
                final char key = keyString.charAt( 0 );
                // Example: text "zhang" stays, while text "3abc", "Zhang" or any row whose segment
                // type is 3 is moved. Uppercase first letters count as non-letters here.
                if( !( key >= 'a' && key <= 'z' ) || ( item.callback.type == 3 ) )
                {
                    toRemove.add( Integer.valueOf( i ) );
                }
            }

            // Indexes are gathered first and rows removed in a second pass, so removals cannot
            // shift the scan. remove(Object) drops the first element equal to each collected row.
            for( final Iterator iter = toRemove.iterator(); iter.hasNext(); )
            {
                final int idx = ( (Integer) iter.next() ).intValue();
                removed.add( contactItems.get( idx ) );
            }
            for( final Iterator iter = removed.iterator(); iter.hasNext(); )
            {
                final ContactItem item = (ContactItem) iter.next();
                contactItems.remove( item );
            }

            /*
             * 记录每个首字母第一次出现的位置
             */
            char minKey = 'a';
            // A letter starts a section only if it differs from the last recorded letter and is
            // not below minKey, which rises by one per recorded letter; rows should therefore
            // arrive sorted by first letter. Trace with first letters a,a,b,d,d: a at 0 (minKey
            // b), b at 2 (minKey c), d at 3 since d >= c (minKey d).
            char lastKey = '\0';
            for( i = 0; i < contactItems.size(); ++i )
            {
                final ContactItem item = (ContactItem) contactItems.get( i );
                // charAt(0) cannot fail here: every remaining row had text starting with a-z.
                final char key = item.callback.text.charAt( 0 );
                if( key != lastKey && key >= minKey && key <= 'z' )
                {
                    sectionIndexes.put( Character.valueOf( key ), Integer.valueOf( i ) );
                    ++minKey;
                    lastKey = key;
                }
            }

            // Headers are inserted in letter order, and recorded positions grow with the letter,
            // so each insert pushes later rows down by one; shift counts the headers already
            // inserted. With a at 0, b at 2 and d at 3, the headers land at 0, 3 and 5, giving
            // [header a, a, a, header b, b, header d, d, d]. The map is rewritten to those header
            // positions.
            int shift = 0;
            for( char c = 'a'; c <= 'z'; ++c )
            {
                Integer pos = (Integer) sectionIndexes.get( Character.valueOf( c ) );
                if( pos != null )
                {
                    ContactItem sectionRow = new ContactItem();
                    sectionRow.type = 3;
                    sectionRow.key = null;
                    sectionRow.title = Character.toString( c );
                    int insertPos = pos.intValue() + shift;
                    contactItems.add( insertPos, sectionRow );
                    sectionIndexes.put( Character.valueOf( c ), Integer.valueOf( insertPos ) );
                    ++shift;
                }
            }

            /*
             * # 放在最后
             */
            int insertPos = contactItems.size();
            // The '#' header goes right after the last letter group and its position is stored,
            // then the moved rows follow it. With nothing moved, no '#' header is added and '#'
            // gets no entry in the map.
            if( removed.size() > 0 )
            {
                ContactItem sectionRow = new ContactItem();
                sectionRow.type = 3;
                sectionRow.key = null;
                sectionRow.title = Character.toString( '#' );
                contactItems.add( insertPos, sectionRow );
                sectionIndexes.put( Character.valueOf( '#' ), Integer.valueOf( insertPos ) );
                ++insertPos;
                contactItems.addAll( insertPos, removed );
            }
            // The grouped rows are copied into the shown list only at this point.
            this.items.addAll( contactItems );
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the row's key to selectedIds, or removes it if already present, then redraws so getView
     * updates the check boxes. Header rows have a null key, which HashSet also stores. A position
     * outside items throws.
     */
    public final void toggleSelection( int position )
    {
        if( this.items != null )
        {
            ContactItem data = (ContactItem) this.items.get( position );
            if( this.selectedIds.contains( data.key ) )
            {
                this.selectedIds.remove( data.key );
            }
            else
            {
                this.selectedIds.add( data.key );
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Maps an index letter to a list position for fast scrolling. The letter is lowercased first,
     * so 'C' and 'c' give the same answer. A missing letter falls through to the next later letter
     * that has a section: 'c' with sections only for a, b and d returns d's header position. The
     * result is -1 when no later letter has a section, when '#' is asked for and has no group, or
     * for any char above 'z'.
     */
    public final int getPositionForSection( char section2char )
    {
        section2char = Character.toLowerCase( section2char );
        final Integer groupItems = (Integer) this.sectionIndexes.get( Character.valueOf( section2char ) );
        if( groupItems == null )
        {
            int pos = -1;
            /* # 放在最后 */
            if( section2char == '#' )
            {
                return pos;
            }
            for( char i = section2char; i <= 'z'; ++i )
            {
                final Integer items = (Integer) this.sectionIndexes.get( Character.valueOf( i ) );
                if( items != null )
                {
                    pos = items.intValue();
                    break;
                }
            }
            return pos;
        }
        return groupItems.intValue();
    }

    /**
     * Replaces the selection with a copy of ids, so later changes to ids do not affect the
     * adapter. No redraw is triggered here, so visible check boxes change only after
     * notifyDataSetChanged.
     */
    public final void setSelectedIds( Set ids )
    {
        if( this.selectedIds != null )
        {
            this.selectedIds = new HashSet( ids );
        }
    }

    /**
     * How many items are in the data set represented by this Adapter.
     * 
     * @return Count of items.
     */
    @Override
    public final int getCount()
    {
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Get the data item associated with the specified position in the data set.
     * 
     * @param position
     *            Position of the item whose data we want within the adapter's
     *            data set.
     * @return The data at the specified position.
     */
    @Override
    public final Object getItem( int position )
    {
        return this.items != null ? this.items.get( position ) : null;
    }

    /**
     * Checks a key, such as a user num, class id or "staff", against the current selection; false
     * if there is no selection set.
     */
    public final boolean isSelected( String id )
    {
        return this.selectedIds != null ? this.selectedIds.contains( id ) : false;
    }

    /**
     * Get the row id associated with the specified position in the list.
     * 
     * @param position
     *            The position of the item within the adapter's data set whose
     *            row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public final long getItemId( int position )
    {
        // Every row reports id 0, so row ids carry no information.
        return 0;
    }

    /**
     * 相当于视图类型的个数
     */
    @Override
    public final int getViewTypeCount()
    {
        // ContactRowType这个枚举数量
        return ContactRowType.values().length;
    }

    /**
     * 根据位置返回当前对应item视图的类型
     */
    @Override
    public final int getItemViewType( int position )
    {
        // Row types 1, 2 and 3 map to the cluster, user and common constants of ContactRowType. A
        // null list, a null row or any other type gives 0. This number decides which recycled
        // convertView getView receives, so it must stay below getViewTypeCount.
        if( this.items != null )
        {
            ContactItem i = (ContactItem) this.items.get( position );
            if( i != null )
            {
                switch ( i.type )
                {
                    case 1:
                        return ContactRowType.CONTACT_ROW_CLUSTER.ordinal();
                    case 2:
                        return ContactRowType.CONTACT_ROW_USER.ordinal();
                    case 3:
                        return ContactRowType.CONTACT_ROW_COMMON.ordinal();
                }
            }
        }
        return 0;
    }

    /**
     * Get a View that displays the data at the specified position in the data
     * set. You can either create a View manually or inflate it from an XML
     * layout file. When the View is inflated, the parent View (GridView,
     * ListView...) will apply layout parameters defined in the layout file If
     * the View is already instantiated and not being displayed by the Adapter,
     * it may be re-used. Keep in mind that a View passed to this method may be
     * null.
     * 
     * @param position
     *            The position of the item within the adapter's data set of the
     *            item whose view we want.
     * @param convertView
     *            The old view to reuse, if possible. Note: You should check
     *            that this view is non-null and of an appropriate type before
     *            using. If it is not possible to convert this view to display
     *            the correct data, this method can create a new view.
     * @param parent
     *            The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public final View getView( int position, View convertView, ViewGroup parent )
    {
        ContactCheckHolder holder;
        View view;

        // For types 1 to 3, getItemViewType gives each type its own view type. A recycled
        // convertView therefore carries a holder built for the same row type.
        ContactItem i = (ContactItem) this.items.get( position );
        int contactType = i != null ? i.type : 0;
        if( convertView == null )
        {
            // The holder caches the found child views in the view's tag, so a reused row skips
            // findViewById.
            holder = new ContactCheckHolder(this, (byte) 0);
            switch ( contactType )
            {

                case 1:
                    /*
                     * 如果convertView为空就使用inflate渲染一个视图布局
                     */
                    view = LayoutInflater.from( this.activity ).inflate( R.layout.addrlist_list_row_cluster, null );
                    holder.checkBox = (CheckBox) view.findViewById( R.id.check_box );
                    holder.avatars[0] = (ImageView) view.findViewById( R.id.avatar1 );
                    holder.avatars[1] = (ImageView) view.findViewById( R.id.avatar2 );
                    holder.avatars[2] = (ImageView) view.findViewById( R.id.avatar3 );
                    holder.avatars[3] = (ImageView) view.findViewById( R.id.avatar4 );
                    holder.nameView = (TextView) view.findViewById( R.id.contact_name );
                    break;
                case 2:
                    view = LayoutInflater.from( this.activity ).inflate( R.layout.addrlist_list_row_user, null );
                    holder.checkBox = (CheckBox) view.findViewById( R.id.check_box );
                    holder.avatar = (ImageView) view.findViewById( R.id.avatar1 );
                    holder.nameView = (TextView) view.findViewById( R.id.contact_name );
                    break;
                default:
                    // Type 3, and any other type, use the section layout, which has only a name
                    // view; its holder gets no check box or avatars.
                    view = LayoutInflater.from( this.activity ).inflate( R.layout.addrlist_list_row_common, null );
                    holder.nameView = (TextView) view.findViewById( R.id.section_name );
                    break;
            }

            view.setTag( holder );
        }
        else
        {
            view = convertView;
            holder = (ContactCheckHolder) view.getTag();
        }

        if( i != null )
        {
            // User row: the name is set with emoji spans, the avatar loads asynchronously by icon
            // with the gender passed along, and the check box shows whether the user key is in
            // selectedIds.
            if( i.type == 2 )
            {
                EmojiSpanHelper.setEmojiText( holder.nameView, i.title );
                holder.avatar.setVisibility( View.VISIBLE );
                ImageLoader.displayImageAsync( holder.avatar, this.activity, i.icon, i.gender );
                boolean selected = this.selectedIds.contains( i.key );
                holder.checkBox.setChecked( selected );
            }
            else if( i.type == 1 )
            {
                // Cluster row: each slot holding the "empty" marker has its drawable cleared, so a
                // recycled image does not remain, and gets the default avatar background. Any
                // other slot, including a null one, is handed to ImageLoader. The check box is
                // hidden, so clusters show no selection mark.
                int j = i.icons.length;
                for( int k = 0; k < j; ++k )
                {
                    if( i.icons[k] != null && i.icons[k].equals( "empty" ) )
                    {
                        holder.avatars[k].setImageDrawable( null );
                        holder.avatars[k].setBackgroundColor( this.activity.getResources().getColor( R.color.default_avatar_bg ) );
                    }
                    else
                    {

                        ImageLoader.displayImageAsync( holder.avatars[k], this.activity, i.icons[k], i.genders[k] );
                    }
                }
                holder.nameView.setText( i.title );
                holder.checkBox.setVisibility( View.GONE );
            }
            else if( i.type == 3 )
            {
                // Header row: only its title, which is a letter, '#', or a header string from
                // resources.
                EmojiSpanHelper.setEmojiText( holder.nameView, i.title );
            }
        }
        return view;
    }
}
