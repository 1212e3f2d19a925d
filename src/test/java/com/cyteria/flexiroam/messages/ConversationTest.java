package com.cyteria.flexiroam.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyteria.flexiroam.AppDriver;
import com.cyteria.flexiroam.DialerTabsActivity;
import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.jalvatra.data.SmsConfirmationParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

	static MessagesActivity open(String address) {
		DialerTabsActivity dialer = AppDriver.launchLoggedIn("alice", "secret");
		((EditText) dialer.findViewById(R.id.dialer_address)).setText(address);
		dialer.findViewById(R.id.dialer_message).performClick();
		return AppDriver.next(dialer, MessagesActivity.class);
	}

	/** Idles the UI until the conversation shows n rows (the load runs on its own thread). */
	static ListView rows(MessagesActivity chat, int n) throws InterruptedException {
		ListView list = chat.getListView();
		for (int i = 0; i < 200 && list.getAdapter().getCount() != n; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(n, list.getAdapter().getCount());
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list;
	}

	static String text(ListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.messages_list_row_text)).getText().toString();
	}

	static SmsConfirmationParser receive(String user, String text) {
		SmsConfirmationParser msg = MessageFactory2.create(0, user, user, text, SmsConfirmationParser.now(), -1);
		VippieApplication.getMessagesDatabase().addMessage(msg, false);
		return msg;
	}

	@Test
	public void openShowsTheContactsMessagesAndMarksThemRead() throws Exception {
		SmsConfirmationParser fromBob = receive("bob", "hi alice");
		receive("carol", "not for this chat");
		MessagesActivity chat = open("bob");
		ListView list = rows(chat, 1);
		assertEquals("hi alice", text(list, 0));
		assertEquals("bob", ((TextView) chat.findViewById(R.id.activity_title_messages)).getText().toString());
		assertTrue(VippieApplication.getMessagesDatabase().getMessages(0, "bob", 0).get(0).isRead());
		assertEquals(fromBob.getId(), list.getAdapter().getItemId(0));
	}
}
