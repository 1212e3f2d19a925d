/*
 * Keeps one row object per message of the shown conversation. The rows are built by RowFactory
 * with a shared config that holds a main-thread handler and this adapter. setMessages replaces all
 * rows after a load. addMessage then replaces a row by message id, or appends the message only
 * when belongs matches it to the current type and key. getView fills the common fields and then
 * lets the row bind the rest.
 */
package com.cyteria.flexiroam.messages.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.messages.rows.MessageRow;
import com.cyteria.flexiroam.messages.rows.MessageBase;
import com.cyteria.flexiroam.messages.rows.MessageListConfig;
import com.cyteria.flexiroam.messages.rows.MessageViewHolder;
import com.cyteria.flexiroam.messages.rows.RowFactory;
import com.jalvatra.data.SmsConfirmationParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one conversation, oldest first, each drawn by the row class RowFactory picks.
 */
public class MessagesAdapter extends BaseAdapter {

	private final Context context;
	private final MessageListConfig config;
	private final List<MessageRow> rows = new ArrayList<MessageRow>();
	/**
	 * Stays -1 until setMessages runs; until then belongs rejects every message, because key is
	 * also still null.
	 */
	private int type = -1;
	private String key;

	public MessagesAdapter(Context context) {
		this.context = context;
		this.config = new MessageListConfig(context, new Handler(Looper.getMainLooper()), this);
	}

	/** Shows the loaded messages of the conversation with this type and address or group id. */
	public void setMessages(List messages, int type, String key) {
		// The adapter is not notified here; the caller must notify it after the rows change.
		this.type = type;
		this.key = key;
		rows.clear();
		for (Object msg : messages) {
			rows.add(RowFactory.createRow((SmsConfirmationParser) msg, config));
		}
	}

	/**
	 * A stored or changed message: replaces the row of the same id, or is appended when it belongs
	 * to this conversation.
	 */
	public void addMessage(SmsConfirmationParser msg) {
		MessageRow row = RowFactory.createRow(msg, config);
		// Linear search over the rows by message id; a row that is already shown keeps its place
		// when it is replaced.
		int position = getPosition(Long.valueOf(msg.getId()));
		if (position >= 0) {
			rows.set(position, row);
		} else if (belongs(msg)) {
			rows.add(row);
		}
	}

	private boolean belongs(SmsConfirmationParser msg) {
		if (key == null || msg.getType() != type) {
			return false;
		}
		// Group messages match on the group id as a string, so group 42 matches the key "42";
		// other messages match on either their user or their address.
		if (type == SmsConfirmationParser.TYPE_GROUP) {
			return key.equals(String.valueOf(msg.getGroupId()));
		}
		return key.equals(msg.getUser()) || key.equals(msg.getAddress());
	}

	/** The position of the message with this id, -1 when it is not shown. */
	public int getPosition(Long id) {
		for (int i = 0; i < rows.size(); i++) {
			// Needs every row to be a MessageBase, as RowFactory builds them.
			if (((MessageBase) rows.get(i)).getMessage().getId() == id.longValue()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the message id, not the position.
		return ((MessageBase) rows.get(position)).getMessage().getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// The layout is inflated only when there is no view to reuse, and its holder is kept as
		// the tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.messages_list_row, parent, false);
			view.setTag(MessageViewHolder.fromView(view));
		}
		MessageViewHolder holder = (MessageViewHolder) view.getTag();
		// A reused holder still has the position of its last row, so both the holder and the image
		// tag are updated on every bind.
		holder.position = position;
		holder.attachmentImage.setTag(Integer.valueOf(position));
		MessageRow row = rows.get(position);
		SmsConfirmationParser msg = ((MessageBase) row).getMessage();
		holder.address.setText(msg.isOutgoing() ? context.getString(R.string.messages_me) : msg.getAddress());
		holder.date.setText(DateFormat.format("yyyy-MM-dd HH:mm", msg.getDate()));
		// The status picks the image level, and the icon shows only on outgoing messages.
		holder.deliveredIcon.setImageLevel(msg.getStatus());
		holder.deliveredIcon.setVisibility(msg.isOutgoing() ? View.VISIBLE : View.GONE);
		holder.sendingIndicator.setVisibility(msg.isOutgoing()
				&& msg.getStatus() == SmsConfirmationParser.STATUS_PENDING ? View.VISIBLE : View.GONE);
		// bindView sets which parts are visible before bindMessage fills them.
		row.bindView(view);
		row.bindMessage(view);
		return view;
	}
}
