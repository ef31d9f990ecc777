/*
 * Shows the messages still being published, each with a preview icon, a progress bar and an action
 * button. setMessages converts Jmessage records into ProgressItems with text picked by message
 * type. getView reads each row's stored progress from DictionaryDao and records the bound view in
 * viewCache under its messageId, so getCachedView can find a message's row. notifyDataSetChanged
 * clears that cache before a redraw, and saveProgress writes every item's progress back under the
 * same dictionary key.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.services.BackgroundService;
import com.brinotro.jjg.teacher.ui.activity.PublishProgressActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PublishProgressAdapter extends BaseAdapter {
	PublishProgressActivity activity;

	/**
	 * Maps messageId to the view last bound for it. It is cleared on each notifyDataSetChanged
	 * because the rows are rebound.
	 */
	private Map viewCache;

	List items;

	public PublishProgressAdapter(PublishProgressActivity activity_) {
		activity = activity_;
		items = new ArrayList();
		viewCache = new HashMap();
	}

	/**
	 * Replaces the items without notifying, so the caller must call notifyDataSetChanged. Only
	 * types 2 and 4 keep a pictureUrl, and any type other than 1 to 4 gets empty text.
	 */
	public final void setMessages(List messages) {
		items.clear();
		for (Iterator it = messages.iterator(); it.hasNext();) {
			Jmessage message = (Jmessage) it.next();

			ProgressItem item = new ProgressItem();
			item.messageId = message.id;
			item.type = message.type;
			item.createdAt = message.createdAt.getTimeInMillis();
			item.pictureUrl = null;

			// The group is looked up for every message, and its name fills the first format
			// argument for types 1 to 4.
			Jgroup group = JgroupDao.findJgroup(message.groupNum);

			String text;
			switch (item.type) {
			default:
				text = "";
				break;
			case 1:
				text = String.format(
						activity.getString(R.string.group_is_sending_text),
						group.name, message.text);
				break;
			case 2:
				item.pictureUrl = message.pictureUrl;
				text = String.format(
						activity.getString(R.string.group_is_sending_pic),
						group.name, 1);
				break;
			case 3:
				text = String.format(
						activity.getString(R.string.group_is_sending_audio),
						group.name, 1);
				break;
			case 4:
				item.pictureUrl = message.pictureUrl;
				text = String.format(
						activity.getString(R.string.group_is_sending_video),
						group.name, 1);
				break;
			}
			item.text = text;

			items.add(item);
		}
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	private ProgressItem getItemAt(int position) {
		return (ProgressItem) (items.get(position));
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final void notifyDataSetChanged() {
		viewCache.clear();
		super.notifyDataSetChanged();
	}

	public final View getCachedView(String messageId) {
		return (View) viewCache.get(messageId);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ProgressViewHolder holder;

		// 构建消息视图
		if (convertView == null) {
			v = LayoutInflater.from(JJGApp.appContext).inflate(
					R.layout.publish_progress_item, null);

			holder = new ProgressViewHolder(this);
			holder.image = (ImageView) v.findViewById(R.id.image);
			holder.messageText = (TextView) v.findViewById(R.id.message_text);
			holder.progressBar = (ProgressBar) v
					.findViewById(R.id.progress_bar);
			holder.actionText = (TextView) v.findViewById(R.id.action_text);

			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ProgressViewHolder) v.getTag();

			// 还原ImageView
			holder.image.setImageBitmap(null);
		}

		ProgressItem item = getItemAt(position);
		switch (item.type) {
		case 1:
			holder.image.setImageResource(R.drawable.icon_text_publish);
			break;
		case 2:
			if (item.pictureUrl != null && item.pictureUrl.length() > 0) {
				// 显示图片预览图
				ImageLoader.displayClearingPlaceholder(DownloadedImageCache.getInstance(),
						item.pictureUrl, PictureSize.THUMBNAIL, holder.image, activity, false);
			}
			break;
		case 3:
			holder.image.setImageResource(R.drawable.icon_volume_publish);
			break;
		case 4:
			if (item.pictureUrl != null && item.pictureUrl.length() > 0) {
				// A video preview appears only when a MEDIUM-size file is already stored locally;
				// otherwise the image stays empty.
				String filePath = DownloadedImageCache.getInstance().getExistingPath(item.pictureUrl,
						PictureSize.MEDIUM);
				if (filePath != null) {
					// 显示视频预览图
					ImageLoader.displayClearingPlaceholder(DownloadedImageCache.getInstance(),
							filePath, PictureSize.MEDIUM, holder.image, activity, false);
				}
			}
			break;
		default:
			break;
		}

		// Progress is read fresh on every bind and kept on the item, so saveProgress writes back
		// the last value read.
		item.progress = DictionaryDao.getInt(
				"com.brinotro.dictionary.key.publish_progress", item.messageId);
		holder.progressBar.setProgress(item.progress);
		EmojiSpanHelper.setEmojiText(holder.messageText, item.text);

		// The button is disabled only for the message whose id equals BackgroundService.currentId.
		holder.actionText.setEnabled(!item.messageId
				.equals(BackgroundService.currentId));

		// 添加点击事件
		holder.actionText.setTag(item);
		// A new listener is made per bind; it finds its item through the tag set just above.
		holder.actionText.setOnClickListener(new ProgressItemClickListener(this));

		viewCache.put(item.messageId, v);

		return v;
	}

	public final void saveProgress() {
		for (Iterator it = items.iterator(); it.hasNext();) {
			ProgressItem item = (ProgressItem) it.next();
			// Stored as text, the same key and messageId that getView reads with getInt.
			String oldValue = String.valueOf(item.progress);
			DictionaryDao.put("com.brinotro.dictionary.key.publish_progress",
					item.messageId, oldValue);
		}
	}
}
