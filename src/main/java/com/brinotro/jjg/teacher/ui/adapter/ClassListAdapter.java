/*
 * Lists every stored class, sorted by pinyin, under a leading 'all classes' row with a null id.
 * loadClasses rebuilds the rows but does not notify the view, and getView only sets each row's
 * name.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ClassEntityDao;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 
 * <pre>
 * 		班级列表适配器
 *	</pre>
 */
public final class ClassListAdapter extends BaseAdapter {


	private List<ClassItem> items = new ArrayList<ClassItem>();
	private LayoutInflater inflater;
	
	public ClassListAdapter() {
	    // Inflates through the application context rather than an activity.
	    inflater = LayoutInflater.from(JJGApp.appContext);
	}
	
	public final void loadClasses() {
	    // Clearing first makes each call replace the rows instead of appending.
	    items.clear();
	    
	    ClassItem allClass = new ClassItem();
	    allClass.id = null;
	    allClass.allClasses = true;
	    allClass.name = JJGApp.appContext.getResources().getString(R.string.chat_list_all_class);
	    
	    // The DAO result is iterated directly, so it must not be null.
	    List<ClassEntity> sources = ClassEntityDao.listAll();
		for (ClassEntity cls : sources) {
			ClassItem item = new ClassItem();
			item.id = cls.id;
			item.allClasses = false; 
			item.name = cls.name;
			item.sortKey = PinyinUtil.segment(item.name);
			items.add(item);
		}
		Collections.sort(items, new ClassItemComparator());
		
		// The 'all classes' row has no sortKey, so it is inserted at position 0 only after
		// sorting, which also keeps it first.
		items.add(0, allClass);
	}

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty list; other positions go straight to List.get.
        return items.size() > 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_list_header_item,
                    parent, false);
            holder = new ClassViewHolder();
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.chat_list_header_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ClassViewHolder) convertView.getTag();
        }
        ClassItem ci = items.get(position);
        holder.titleText.setText(ci.name);
        return convertView;
    }

}
