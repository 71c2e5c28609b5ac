/*
 * Wraps a single Smack TCP connection to an XMPP chat service. It registers listeners, logs in and
 * joins group rooms, then turns incoming stanzas into MessageItem rows stored through
 * MessageProvider and announced on EventBus and an optional Handler. Incoming subscription
 * requests are answered using contact types from ContactDao and the shared "verifyFlag" value.
 * Room invitations carry a JSON ChatRoomItem whose type field drives join, leave, kick and disband
 * handling. Outgoing messages are serialized to JSON, except for a few content types, then sent
 * and saved the same way received ones are. The connection, listeners and ping manager are static,
 * so each new instance replaces them for every user of the class; connect must run before login,
 * and mucRooms is the shared map every room method reads.
 */
package com.brisavik.carpool.smack;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.dao.FriendCircleDao;
import com.brisavik.carpool.domain.ChatRoomItem;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.FriendCircleEvaluation;
import com.brisavik.carpool.domain.FriendCircleEvaluationItem;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.domain.FriendCirclePraiseItem;
import com.brisavik.carpool.domain.GroupRelation;
import com.brisavik.carpool.domain.MessageItem;
import com.brisavik.carpool.domain.MessageItem.ChatType;
import com.brisavik.carpool.domain.MessageItem.Direct;
import com.brisavik.carpool.domain.MessageItem.Status;
import com.brisavik.carpool.domain.MessageItem.Type;
import com.brisavik.carpool.domain.MessageJsonItem;
import com.brisavik.carpool.smack.provider.MessageProvider;
import com.brisavik.carpool.util.DateUtil;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.IMEvent;
import com.brisavik.carpool.util.VoiceUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import javax.security.sasl.SaslException;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.Roster.SubscriptionMode;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.SmackException.NoResponseException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.XMPPException.StreamErrorException;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.Occupant;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;

/**
 * Holds per-instance room, DAO and notification state next to static connection state. Listener
 * inner classes read the static connection and the outer instance's mucRooms and DAOs.
 */
public class XMPPManager {

	private static String logTag = "XMPPManager";
	/**
	 * Static, so every constructor call overwrites it; getConnection, the inner listeners and all
	 * room methods read this one field.
	 */
	private static XMPPConnection connection;
	private static IMService imService;
	private static ConnectionListener connectionListener;
	private static PacketListener messageListener;
	private static InvitationListener invitationListener;
	private static PacketListener presenceListener;
	/**
	 * Bound to the connection in the constructor. connect sets a 15 second interval and
	 * connectionClosed sets -1 to stop pinging.
	 */
	private static PingManager pingManager;
	Map<String, GroupChat> mucRooms = Collections.synchronizedMap(new LinkedHashMap<String, GroupChat>());

	private CarApplication app;
	private ContactDao contactDao;
	/**
	 * Stays null until setMsgHandler is called; dispatchMessage skips the Handler while it is
	 * null.
	 */
	private Handler msgHandler;
	/**
	 * Created once per instance and replayed for each notifying message by stopping, preparing and
	 * starting it again.
	 */
	private MediaPlayer player;
	/**
	 * Replaced with a fresh DAO on every received message and in postFriendCircleCount, so it
	 * holds no state between calls.
	 */
	private FriendCircleDao friendCircleDao;

	static {
		// 确保重连管理器类被加载
		try {
			// Loading the class by name runs its static setup before any connection is built in
			// the constructor.
			Class.forName("org.jivesoftware.smack.ReconnectionManager");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public XMPPManager(IMService is) {
		System.out.println("新创建 xmppmanager 00000000000000");
		ConnectionConfiguration connConfig = new ConnectionConfiguration(
				"chat.carpool.example", 5222, "tdat");
		connConfig.setDebuggerEnabled(true);
		 connConfig.setReconnectionAllowed(true);
		connConfig.setSendPresence(true);
		connConfig.setSecurityMode(SecurityMode.required);
		connection = new XMPPTCPConnection(connConfig);

		// The ping manager is bound here, but it only starts pinging once connect sets an
		// interval.
		pingManager = PingManager.getInstanceFor(connection);

		// Manual mode stops Smack from answering subscribe requests by itself, so PresenceListener
		// decides every reply.
		Roster.setDefaultSubscriptionMode(SubscriptionMode.manual);
		// The listeners are only built here; connect registers them on the connection and
		// connectionClosed unregisters them.
		connectionListener = new ConnectionMonitor();
		messageListener = new MessageListener();
		invitationListener = new InvitationHandler();
		presenceListener = new PresenceListener();

		imService = is;
		app = CarApplication.getInstance();
		contactDao = new ContactDao(is);
		Uri alert = RingtoneManager.getActualDefaultRingtoneUri(imService,
				RingtoneManager.TYPE_NOTIFICATION);
		// Uses the system's default notification tone and falls back to the bundled R.raw.notify
		// when none is set.
		if (alert == null) {
			player = MediaPlayer.create(imService, R.raw.notify);
		} else {
			player = MediaPlayer.create(imService, alert);
		}

	}

	// //////////////////***********smack************///////////////////
	private class PresenceListener implements PacketListener {

		/**
		 * Acts only on subscribe and unsubscribe presences; every other presence type passes
		 * through without effect. "from" is the sender's local part, e.g. "42" for "42@tdat/res".
		 */
		@Override
		public void processPacket(Packet packet) {
			Presence p = (Presence) packet;

			String from = p.getFrom().split("@")[0];
			if (p.getType() == Presence.Type.subscribe) {
				System.out.println("Presence.Type.subscribe========");

				// The blacklist is checked first. A match is answered with unsubscribed and
				// returns, so no contact row or roster entry is touched.
				List<ContactItem> blackList = contactDao.getBlackList();
				for (ContactItem item : blackList) {
					if (item.user_id.equals(from)) {
						Presence presenceUn = new Presence(
								Presence.Type.unsubscribed);
						presenceUn.setTo(p.getFrom());
						try {
							connection.sendPacket(presenceUn);
						} catch (NotConnectedException e) {
							e.printStackTrace();
						}
						System.out
								.println("Presence.Type.subscribe========在黑名单里");
						return;
					}
				}

				// A known contact's type string picks the reply. "03" and "01" are accepted, "04"
				// is left unanswered, and every other type is decided by verifyFlag.
				ContactItem contact = contactDao.getContactById(from);
				if (contact != null) {
					if (contact.type.equals("03")) {
						System.out
								.println("Presence.Type.subscribe========03");
						Presence presence = new Presence(
								Presence.Type.subscribed);
						presence.setTo(p.getFrom());
						try {
							connection.sendPacket(presence);
							// The type is changed to "01" only after sendPacket succeeds, because
							// an exception skips both of the following lines.
							contact.setType("01");
							contactDao.updateContact(contact);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (contact.type.equals("04")) {
						System.out
								.println("Presence.Type.subscribe========04");
					} else if (contact.type.equals("01")) {
						System.out
								.println("Presence.Type.subscribe========01");
						Presence presence = new Presence(
								Presence.Type.subscribed);
						presence.setTo(p.getFrom());
						try {
							connection.sendPacket(presence);
							// Besides accepting, this adds the sender to this user's roster, which
							// makes the subscription go both ways.
							Roster roster = connection.getRoster();
							roster.createEntry(p.getFrom(), null, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// When verifyFlag is "00" the request is accepted at once. Otherwise the
						// contact is set to "04" and IMEvent(6) is posted so another part of the
						// app can act on it.
						if (app.getShareValue("verifyFlag").equals("00")) {
							System.out
									.println("Presence.Type.subscribe========02-00");
							// Here the type is stored before the reply is sent, so it changes even
							// if sending fails.
							contact.setType("01");
							contactDao.updateContact(contact);

							Presence presence = new Presence(
									Presence.Type.subscribed);
							presence.setTo(p.getFrom());
							try {
								connection.sendPacket(presence);
								Roster roster = connection.getRoster();
								roster.createEntry(p.getFrom(), null, null);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							System.out
									.println("Presence.Type.subscribe========02-01");
							contact.setType("04");
							contactDao.updateContact(contact);
							EventBus.getDefault().post(
									new IMEvent(6));
						}
					}
				} else {
					// For a sender with no contact row, nothing is written locally. Only
					// IMEvent(8, from, "01") after a successful accept, or IMEvent(8, from, "04"),
					// is posted.
					if (app.getShareValue("verifyFlag").equals("00")) {
						System.out
								.println("Presence.Type.subscribe========没有-00");
						Presence presence = new Presence(
								Presence.Type.subscribed);
						presence.setTo(p.getFrom());
						try {
							connection.sendPacket(presence);
							Roster roster = connection.getRoster();
							roster.createEntry(p.getFrom(), null, null);
							EventBus.getDefault().post(
									new IMEvent(8, from, "01"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						System.out
								.println("Presence.Type.subscribe========没有-01");
						EventBus.getDefault().post(
								new IMEvent(8, from, "04"));
					}
				}
			} else if (p.getType() == Presence.Type.unsubscribe) {
				System.out.println("Presence.Type.unsubscribe=======》");

				// With no roster entry, both unsubscribe and unsubscribed are sent back so neither
				// direction of the subscription stays. Otherwise the entry is removed through the
				// roster.
				try {
					RosterEntry rosterEntry = connection.getRoster()
							.getEntry(p.getFrom());
					if (rosterEntry == null) {
						System.out.println("RosterEnter ===========null");
						Presence presenceYe = new Presence(
								Presence.Type.unsubscribe);
						presenceYe.setTo(p.getFrom());
						Presence presenceUn = new Presence(
								Presence.Type.unsubscribed);
						presenceUn.setTo(p.getFrom());
						try {
							connection.sendPacket(presenceYe);
							connection.sendPacket(presenceUn);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						System.out.println("RosterEnter ===========notnull");
						connection.getRoster().removeEntry(rosterEntry);
					}
					// After either branch, the event is posted and the local contact and its chat
					// history are deleted.
					EventBus.getDefault().post(
							new IMEvent(7, from, ""));
					// Contact rows are keyed by own id joined to the peer id, e.g. "7" + "42"
					// gives "742".
					contactDao.delContactById(app.getUserId_2() + from);
					app.getContentResolver()
							.delete(MessageProvider.smsUri,
									"myaccount = ?  AND  session_id=?",
									new String[] { app.getUserId_2(), from });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Mostly logs connection events. It tears down listeners and rooms on a normal close, posts
	 * IMEvent(4) on a stream conflict, and rejoins rooms after a successful reconnect.
	 */
	class ConnectionMonitor implements ConnectionListener {

		@Override
		public void authenticated(XMPPConnection connection) {
			Log.d("MyConnectionListener", "--->>>认证成功！！！");
		}

		@Override
		public void connected(XMPPConnection connection) {
			Log.d("MyConnectionListener", "--->>>连接成功！！！");
		}

		@Override
		public void connectionClosed() {
			Log.d("MyConnectionListener", "--->>>连接关闭");
			// This pairs with registration in connect. Removing them here keeps a later connect
			// from adding a second copy of each listener.
			connection.removeConnectionListener(connectionListener);
			connection.removePacketListener(messageListener);
			connection.removePacketListener(presenceListener);
			GroupChat.removeInvitationListener(connection, invitationListener);
			// An interval of -1 turns off periodic pings until connect sets 15 again.
			pingManager.setPingInterval(-1);
			// Once cleared, a later rejoinRooms finds the map empty and falls back to
			// joinTempGroups.
			if (!mucRooms.isEmpty()) {
				mucRooms.clear();
			}
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			Log.d("MyConnectionListener",
					"------->>>>>>连接异常关闭" + e.getMessage());
			if (e instanceof StreamErrorException) {
				StreamErrorException streamException = (StreamErrorException) e;
				StreamError streamError = streamException.getStreamError();

				// Only a stream error with code "conflict" is handled; its log text says the
				// account logged in on another device. Other errors keep mucRooms so
				// reconnectionSuccessful can rejoin the rooms.
				if (streamError != null && "conflict".equals(streamError.getCode())) {
					System.out.println("账户已在另一台设备登录!");
					EventBus.getDefault().post(
							new IMEvent(4));
					if (!mucRooms.isEmpty()) {
						mucRooms.clear();
					}
				}
			}

		}

		@Override
		public void reconnectingIn(int seconds) {
			Log.d("MyConnectionListener", "--->>>重新连接" + seconds);
		}

		@Override
		public void reconnectionFailed(Exception e) {
			Log.d("MyConnectionListener", "--->>>重新连接失败");
		}

		@Override
		public void reconnectionSuccessful() {
			Log.d("MyConnectionListener", "--->>>重新连接成功！！！");
			// Rejoins every room still in mucRooms, asking for history since each room's stored
			// edit time.
			rejoinRooms();
		}

	}

	/**
	 * Filters incoming messages, parses them, and routes friend-circle, praise and ordinary chat
	 * content to different storage and notification paths.
	 */
	class MessageListener implements PacketListener {
		@Override
		public void processPacket(Packet packet) throws NotConnectedException {
			if (packet instanceof Message) { // 先判断是不是Message类，如果是的话就进行以下的操作
				Log.d(logTag, "----->>>>收到>>>>XML" + packet.toXML());
				Message msg = (Message) packet;

				// Error messages and any type other than chat or groupchat are dropped.
				if (msg.getType() == Message.Type.error) {
					return;
				}

				if (msg.getType() != Message.Type.chat
						&& msg.getType() != Message.Type.groupchat) {
					return;
				}

				// The message is kept only if it is addressed to this user's local part, and chat
				// messages from this user's own id are dropped. For groupchat the from local part
				// is the room id, so own room echoes are filtered later in parseMessage using
				// nickname().
				if (!StringUtils.parseName(msg.getTo()).equals(
						app.getUserId_2())) {
					return;
				}
				if (StringUtils.parseName(msg.getFrom()).equals(
						app.getUserId_2())) {
					return;
				}
				// parseMessage returns null for an own live room echo, an unknown message type, or
				// a body that does not parse.
				MessageItem message = parseMessage(msg);
				if (message != null) {
					friendCircleDao = new FriendCircleDao(imService);
					// The friend-circle body is parsed into two types. They are saved only when
					// the referenced album exists locally for this user, and then the unread
					// circle count is posted. These messages never reach saveMessage or
					// dispatchMessage.
					if (message.content_type.equals("friendCircle")) {
						String s = msg.getBody();
						System.out.println(s.toString() + "<<<<<<<<<<<<传值");

						FriendCircleEvaluationItem item1 = (FriendCircleEvaluationItem) GsonUtil
								.GsonToObject(s.toString(),
										FriendCircleEvaluationItem.class);
						FriendCircleEvaluation item = (FriendCircleEvaluation) GsonUtil
								.GsonToObject(s.toString(),
										FriendCircleEvaluation.class);
						System.out.println(app.getUserId_2() + "<<<<<<循环");
						item.setMyId(app.getUserId_2());
						// isread "00" is the same value postFriendCircleCount counts by, so this
						// row adds one to the posted count.
						item.setIsread("00");

						FriendCircleItem friendCircleItem = friendCircleDao
								.getFriendCircle(item.getAlbum_id(),
										item.getMyId());
						if (friendCircleItem == null) {
							return;
						}
						item1.setAlbum_id_user(friendCircleItem
								.getAlbum_id_user());
						System.out.println("<<<<<<<<<<<<<"
								+ item1.getContent());
						friendCircleDao.saveFriendCircle(item1);
						friendCircleDao.saveFriendCircle(item);
						postFriendCircleCount();
					} else if (message.content_type.equals("praise")
							|| message.content_type.equals("unpraise")) {
						String s = msg.getBody();
						System.out.println(s.toString() + "<<<<<<<<<传值");
						FriendCirclePraiseItem item1 = (FriendCirclePraiseItem) GsonUtil
								.GsonToObject(s.toString(),
										FriendCirclePraiseItem.class);
						FriendCircleEvaluation item = (FriendCircleEvaluation) GsonUtil
								.GsonToObject(s.toString(),
										FriendCircleEvaluation.class);

						FriendCircleItem friendCircleItem = friendCircleDao
								.getFriendCircle(item.getAlbum_id(),
										app.getUserId_2());
						if (friendCircleItem == null) {
							return;
						}
						if (message.content_type.equals("praise")) {
							item.setMyId(app.getUserId_2());
							item.setIsread("00");
							item1.setAlbum_id_user(friendCircleItem
									.getAlbum_id_user());
							friendCircleDao.saveFriendCircle(item1);
							friendCircleDao.saveFriendCircle(item);

							// The praise count is stored as a string and parsed to adjust it, e.g.
							// "3" becomes "4". A non-numeric value makes parseInt throw.
							friendCircleItem.setPraise((Integer
									.parseInt(friendCircleItem.getPraise()) + 1)
									+ "");
							friendCircleDao.updateFriendCircle(friendCircleItem);
							postFriendCircleCount();
						} else if (message.content_type.equals("unpraise")) { //取消赞
							// An unpraise deletes the matching praise row and lowers the count,
							// e.g. "4" becomes "3". Unlike praise, it posts no updated circle
							// count.
							friendCircleDao.deleteFriendCircle(
									item.getUser_id(),
									friendCircleItem.getAlbum_id_user(), 1);
							friendCircleItem.setPraise((Integer
									.parseInt(friendCircleItem.getPraise()) - 1)
									+ "");
							friendCircleDao.updateFriendCircle(friendCircleItem);

						}

					} else {
						// For ordinary chat, a group message first updates its group relation
						// time, then the message is stored, which also posts unread counts.
						if (message.chat_type == ChatType.GroupChat) {
							contactDao.updateGRByTime(message.session_id,
									message.time);
						}
						saveMessage(message);

						// Text is dispatched at once. Every other type waits three seconds on this
						// listener thread before dispatching.
						if (message.getType() == Type.TXT) {
							dispatchMessage(message);
						} else {
							try {
								//延时发
								Thread.sleep(3000L);
								dispatchMessage(message);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						// Sound and vibration happen only for live one-to-one messages from
						// unblocked senders while accept_msg_option is 1. Each is then gated by
						// its own option, and group messages never trigger them.
						if (msg.getType() == Message.Type.chat && !isDelayed(msg)
								&& !message.isBlack && app.accept_msg_option == 1) {
							if (app.voice_option == 1)
								try {
									if (player != null) {
										// The player is stopped and prepared again because
										// MediaPlayer needs prepare after stop before it can start
										// again.
										player.stop();
									}
									player.prepare();
									player.start();
								} catch (Exception e) {
									e.printStackTrace();
								}
							if (app.vibrate_option == 1) {
								((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The invitation's reason string is parsed as a ChatRoomItem, and its type selects the action.
	 * groupId is the room's local part.
	 */
	class InvitationHandler implements InvitationListener {
		@Override
		public void invitationReceived(XMPPConnection conn, String room,
				String inviter, String reason, String password, Message message) {

			ChatRoomItem room_item = (ChatRoomItem) GsonUtil.GsonToObject(
					reason, ChatRoomItem.class);
			final String groupId = room.split("@")[0];
			// JOIN stores a relation holding the new room JSON. The room is joined only when
			// updateGroupRelation returns false.
			if (room_item.getType().equals("JOIN")) {//邀请
				GroupRelation groupRelation = new GroupRelation();
				groupRelation.setGroup_relation_id(app.getUserId_2() + groupId);
				groupRelation.setGroup_id(groupId);
				groupRelation.setGroup_member_id(app.getUserId_2());
				groupRelation.setRoomInfo(reason);
				// An edit time of -1 fails the > 0 test in joinTempGroups and rejoinRooms, so
				// those treat the room as having no stored time.
				groupRelation.setEditTime(-1L);

				if (!contactDao.updateGroupRelation(groupRelation)) {
					joinMucRoom(room, null, null, null, null);
					Log.d(logTag, "------>>>>>>我被邀请加入房间" + room + ",,ISCLUB=,,"
							+ room_item.getISCLUB());
				}
			} else if (room_item.getType().equals("LEAVE")) {

				GroupRelation groupRelation = new GroupRelation();
				groupRelation.setGroup_relation_id(app.getUserId_2() + groupId);
				groupRelation.setGroup_id(groupId);
				groupRelation.setGroup_member_id(app.getUserId_2());
				groupRelation.setRoomInfo(reason);
				groupRelation.setEditTime(-1L);

				if (!contactDao.updateGroupRelation(groupRelation)) {
					joinMucRoom(room, null, null, null, null);
				}

			} else if (room_item.getType().equals("KICK")) {
				List<String> delJids = room_item.getDelUserId();

				// A KICK naming this user deletes the relation and stored messages and then leaves
				// the room. A KICK naming others only refreshes the relation as JOIN does.
				if (delJids.contains(app.getUserId_2())) {
					contactDao.delGroupRelation(app.getUserId_2() + groupId);

					app.getContentResolver()
							.delete(MessageProvider.smsUri,
									"myaccount = ?  AND  session_id=?",
									new String[] { app.getUserId_2(), groupId });
					leaveRoom(groupId);

				} else {
					// update group relation
					GroupRelation groupRelation = new GroupRelation();
					groupRelation.setGroup_relation_id(app.getUserId_2()
							+ groupId);
					groupRelation.setGroup_id(groupId);
					groupRelation.setGroup_member_id(app.getUserId_2());
					groupRelation.setRoomInfo(reason);
					groupRelation.setEditTime(-1L);

					if (!contactDao.updateGroupRelation(groupRelation)) {

						joinMucRoom(room, null, null, null, null);

					}
				}
			} else if (room_item.getType().equals("DISBAND")) {

				// DISBAND always does the same cleanup as a kick that names this user.
				contactDao.delGroupRelation(app.getUserId_2() + groupId);

				app.getContentResolver()
						.delete(MessageProvider.smsUri,
								"myaccount = ?  AND  session_id=?",
								new String[] { app.getUserId_2(), groupId });
				leaveRoom(groupId);

			}
		}
	}

	private MessageItem parseMessage(Message msg) {
		MessageItem message = new MessageItem();

		if (msg.getType() == Message.Type.chat) {
			message.chat_type = ChatType.Chat;
			message.from_id = StringUtils.parseName(msg.getFrom());
			message.session_id = message.from_id;
			message.direct = Direct.RECEIVE;
		} else if (msg.getType() == Message.Type.groupchat) {
			 message.chat_type = ChatType.GroupChat;
			 message.from_id = StringUtils.parseResource(msg.getFrom()); //发送方ID
			 message.session_id = StringUtils.parseName(msg.getFrom()); //群ID
			// 自己发出的非离线消息不处理
			 if (message.from_id.equals(nickname()) &&
			 !isDelayed(msg)) {
			 return null;
			 }

			if (message.from_id.equals(nickname())) {
				message.direct = Direct.SEND;
			} else {
				message.direct = Direct.RECEIVE;
			}

			Log.d(logTag, "------>>>>>>>收到来自群聊" + message.session_id + " "
					+ message.from_id + "的消息");
		} else {
			Log.d("MsgAdapter", "----->>>>>>消息出错请检查！！！");
			return null;
		}
		// A random id is made on each parse, so a history message that is delivered again gets a
		// new chats_id.
		message.chats_id = UUID.randomUUID().toString();
		
		final String body = msg.getBody();
		
		MessageJsonItem item;
		// Messages in the "auser_id" session carry plain text, which is wrapped with fixed type
		// "00" and profile values from shared preferences. Every other body must be
		// MessageJsonItem JSON.
		if (message.session_id.equals(app.getShareValue("auser_id"))) {
			item = new MessageJsonItem();
			item.come_no = app.getShareValue("acome_no");
			item.content = body;
			item.content_type = "00";
			item.head_path = "";
			item.nickname = app.getShareValue("aname");
			item.time = "";
		} else {
			item = (MessageJsonItem) GsonUtil.GsonToObject(body, MessageJsonItem.class);
		}

		if (item == null) {
			return null;
		}
		message.nickname = item.nickname;
		message.head_path = item.head_path;
		message.chat_content = item.content;
		message.content_type = item.content_type;
		message.come_no = item.come_no;
		message.pic_type = item.pic_type;

		message.latitude = item.latitude;
		message.longitude = item.longitude;
		message.address = item.address;

		// Voice ("02") waits three seconds, then downloads the file into files/carapp/Record and
		// marks it unheard. All other types count as listened.
		if ("02".equals(message.content_type)) {
				try {
					Thread.sleep(3000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			String file_path = VoiceUtil.downLoadVoice(message.chat_content,
					imService.getFilesDir().getAbsolutePath() + "/carapp/Record");
			message.voice_path = file_path;
			message.setListened(false);
		} else {
			message.setListened(true);
		} 
		message.status = Status.SUCCESS;
		// Maps the content code to Type. An "01" with pic_type "maps" becomes LOCATION, and a code
		// not listed here keeps the type MessageItem starts with.
		if (message.content_type.equals("00")) {
			message.setType(Type.TXT);
		} else if (message.content_type.equals("01")) {
			if(message.pic_type !=null && message.pic_type.equals("maps")){
				message.setType(Type.LOCATION);
			}else{
				message.setType(Type.IMAGE);
			}
		} else if (message.content_type.equals("04")) {
			message.setType(Type.VIDEO);
		} else if (message.content_type.equals("02")) {
			message.setType(Type.VOICE);
		} else if (message.content_type.equals("99")) {
			message.setType(Type.FIRST);
		} else if (message.content_type.equals("05")) {
			message.setType(Type.FILE);
		}else if (message.content_type.equals("06")) {
			message.setType(Type.CMD);
		}

		// For delayed messages the stamp time plus 30 seconds is used, e.g. a 10:00:00 stamp gives
		// time 10:00:30, while create_time shows 10:00. Live messages use the current time.
		if (isDelayed(msg)) {
			message.create_time = DateUtil.getFormat("MM月dd日 HH:mm")
					.format(getDelayStamp(msg));
			message.time = getDelayStamp(msg).getTime();
			message.time = message.time + 30 * 1000;
		} else {
			message.create_time = DateUtil.getFormat("MM月dd日 HH:mm").format(
					new Date());
			message.time = System.currentTimeMillis();
		}
		System.out.println("create_time === " + message.create_time);

		// The JSON "time" field carries voice length, matching buildMessageJson, which writes
		// voice_length into it.
		if (item.time != null && !"".equals(item.time)) {
			message.voice_length = item.time;
		}

		// Blocking is checked only for one-to-one chats outside the "auser_id" session. isBlocked
		// may post IMEvent(8, ..., "02") for a sender with no contact row.
		message.isBlack = msg.getType() == Message.Type.chat
				&& !message.session_id.equals(app.getShareValue("auser_id")) ? isBlocked(message)
				: false;

		message.setWasDelayed(isDelayed(msg));

		return message;

	}

	/**
	 * Returns one page of stored messages for a session, or null when there is none. The session,
	 * own id, page size and page are passed only as selection arguments, so MessageProvider
	 * decides how they filter.
	 */
	public static ArrayList<MessageItem> queryMessages(String session_id,
			int page, int num) {
		ArrayList<MessageItem> list = null;

		CarApplication app = CarApplication.getInstance();
		Log.d(logTag, "----->>>>>>>查询单人30消息记录" + session_id);
		if (session_id != null) {

			Cursor cur = app.getContentResolver().query(
					MessageProvider.smsUri,
					null,
					null,
					new String[] { session_id, app.getUserId_2(),
							String.valueOf(num), String.valueOf(page) }, null);
			if (cur != null && cur.getCount() > 0) {

				list = new ArrayList<MessageItem>();
				// The cursor is walked from its last row back to its first, so the list is in
				// reverse of the provider's row order. Every row in the session is marked read
				// first.
				cur.moveToLast();
				if (cur.getCount() > 0) {
					ContentValues values = new ContentValues();
					values.put("unread", 0);
					app.getContentResolver().update(MessageProvider.smsUri,
							values, "session_id = ?  ",
							new String[] { session_id });
				}
				do {
					MessageItem msg = new MessageItem();
					msg.chats_id = cur.getString(cur
							.getColumnIndex("chars_id"));
					msg.from_id = cur.getString(cur
							.getColumnIndex("from_id"));
					// chat_type is stored as an ordinal by saveMessage, so changing the ChatType
					// order would misread old rows.
					msg.chat_type = MessageItem.ChatType.values()[cur.getInt(cur
							.getColumnIndex("chat_type"))];
					msg.chat_content = cur.getString(cur
							.getColumnIndex("chat_content"));
					msg.session_id = cur.getString(cur
							.getColumnIndex("session_id"));
					msg.content_type = cur.getString(cur
							.getColumnIndex("type"));
					msg.create_time = cur.getString(cur
							.getColumnIndex("create_time"));
					msg.time = Long.parseLong(cur.getString(cur
							.getColumnIndex("time")));
					msg.voice_path = cur.getString(cur
							.getColumnIndex("voice_path"));
					msg.voice_length = cur.getString(cur
							.getColumnIndex("voice_length"));
					msg.come_no = cur.getString(cur
							.getColumnIndex("come_no"));
					msg.latitude = cur.getString(cur
							.getColumnIndex("latitude"));
					msg.longitude = cur.getString(cur
							.getColumnIndex("longitude"));
					msg.address = cur.getString(cur
							.getColumnIndex("address"));
					msg.nickname = cur.getString(cur
							.getColumnIndex("nick_name"));
					// Direction is inferred from whether the sender equals own id or the user
					// path, which is the group nickname form.
					if (msg.from_id.equals(app.getUserId_2())
							|| msg.from_id.equals(app.getUserPath())) {
						msg.direct = Direct.SEND;
					} else {
						msg.direct = Direct.RECEIVE;
					}

					// Status and content_type are stored as enum names, and valueOf throws on any
					// unknown name.
					msg.status = MessageItem.Status.valueOf(cur.getString(cur
							.getColumnIndex("status")));

					msg.setType(Type.valueOf(cur.getString(cur
							.getColumnIndex("content_type"))));

					// Only VOICE rows read islistened; other types keep the flag MessageItem
					// starts with.
					switch (msg.getType()) {
					case VOICE:
						msg.setListened(cur.getInt(cur
								.getColumnIndex("islistened")) == 1 ? true
								: false);
						break;

					}
					list.add(msg);
				} while (cur.moveToPrevious());
				cur.close();
			} else {
				cur.close();
			}
		}
		return list;
	}

	/**
	 * Inserts one row into MessageProvider and reposts unread totals. It returns false only for a
	 * null message.
	 */
	private boolean saveMessage(MessageItem message) {
		boolean b = false;
		if (null != message) {
			ContentValues values = new ContentValues();
			values.put("chars_id", message.chats_id);
			values.put("from_id", message.from_id);
			values.put("chat_content", message.chat_content);
			values.put("chat_type", message.chat_type.ordinal());
			values.put("session_id", message.session_id);
			values.put("type", message.content_type);
			values.put("voice_path", message.voice_path);
			values.put("voice_length", message.voice_length);
			values.put("myaccount", app.getUserId_2());
			values.put("time", message.time);
			values.put("create_time", message.create_time);

			values.put("come_no", message.come_no);
			// Two type columns are written: "type" keeps the raw content code and "content_type"
			// the Type name, and queryMessages reads both.
			values.put("content_type", message.getType().name());
			values.put("status", message.getStatus().name());
			values.put("islistened", message.isListened() ? 1 : 0);
			values.put("latitude", message.latitude);
			values.put("longitude", message.longitude);
			values.put("address", message.address);
			values.put("nick_name", message.nickname);

			// A message counts as read when its session is the open chat (app.chatto), when it is
			// blocked, or when this user sent it by id or by userpath nickname.
			if (message.session_id.equals(app.chatto) || message.isBlack
					|| message.from_id.equals(app.getUserId_2())
					|| message.from_id.equals(app.getShareValue("userpath"))) {
				values.put("unread", 0);
			} else {
				values.put("unread", 1);
			}

			imService.getContentResolver().insert(MessageProvider.smsUri,
					values);
			postUnreadCount();
			Log.d(logTag, "消息存入ContentProvider----->>>>>from "
					+ message.from_id + "---" + message.chat_content);
			b = true;
		}
		return b;

	}

	/**
	 * Sender profile fields come from the app, not the message, and voice_length travels in the
	 * JSON "time" field.
	 */
	private String buildMessageJson(MessageItem message) {

		MessageJsonItem item = new MessageJsonItem();
		item.content = message.chat_content;
		item.content_type = message.content_type;
		item.time = message.voice_length;
		item.nickname = app.getNickname();
		item.head_path = app.getUserPath();
		item.come_no = app.getCome_no();
		item.pic_type = message.pic_type;
		item.latitude = message.latitude;
		item.longitude = message.longitude;
		item.address = message.address;
		String s = GsonUtil.createjson(item);
		return s;
	}

	/**
	 * Either the legacy jabber:x:delay or the urn:xmpp:delay extension marks a message as offline
	 * or history delivery.
	 */
	private Boolean isDelayed(Message message) {
		DelayInformation delay = (DelayInformation) message.getExtension("x",
				"jabber:x:delay");
		if (delay == null) {
			delay = (DelayInformation) message.getExtension("delay",
					"urn:xmpp:delay");
		}
		if (delay == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Uses the same lookup order as isDelayed and is only called after isDelayed returned true.
	 */
	private Date getDelayStamp(Message message) {
		DelayInformation delay = (DelayInformation) message.getExtension("x",
				"jabber:x:delay");
		if (delay == null) {
			delay = (DelayInformation) message.getExtension("delay",
					"urn:xmpp:delay");
			return delay.getStamp();
		} else {
			return delay.getStamp();
		}
	}

	/**
	 * For each room user that is neither self nor among fetchMembers, posts that user's JID to the
	 * presence status endpoint with an InviteCallback carrying the JOIN room JSON. For example,
	 * users [1,2,3], self 1 and members [2] give one request for "3@tdat".
	 */
	private void sendJoinNotice(List<String> fetchMembers, String roominfo,
			String session_id) {
		ChatRoomItem item = (ChatRoomItem) GsonUtil.GsonToObject(roominfo,
				ChatRoomItem.class);
		item.setType("JOIN");
		String roominfo_json = GsonUtil.createjson(item);
		List<String> send_jids = item.getUserId();
		send_jids.remove(app.getUserId_2());
		send_jids.removeAll(fetchMembers);

		for (String send_id : send_jids) {
			String send_jid = send_id + "@" + "tdat";
			AjaxParams params = new AjaxParams();
			params.put("jid", send_jid);
			params.put("type", "json");
			FinalHttp fh = new FinalHttp();
			fh.post("http://chat.carpool.example:9090/plugins/presence/status",
					params, new InviteCallback(this, session_id, send_jid,
							roominfo_json));
		}
	}

	/**
	 * Returns true only for a contact of type "99". A sender with no contact row posts IMEvent(8,
	 * session, "02") and returns false.
	 */
	private boolean isBlocked(MessageItem message) {
		ContactItem contact = contactDao.getContactById(message.session_id);
		boolean isBlack = false;
		if (contact == null) {
			EventBus.getDefault().post(
					new IMEvent(8, message.session_id, "02"));
		} else if ("99".equals(contact.getType())) {
			isBlack = true;
		}
		return isBlack;
	}

	/**
	 * Sends the item to the Handler as what=1 when one is set, and always posts it on EventBus.
	 */
	private void dispatchMessage(MessageItem message) {
		if (msgHandler != null) {
			android.os.Message msg2 = new android.os.Message();
			msg2.what = 1;
			msg2.obj = message;
			msgHandler.sendMessage(msg2);
		}
		EventBus.getDefault().post(message);
	}

	/**
	 * 获取朋友圈未读消息数，EventBus发送
	 * */
	private void postFriendCircleCount() {
		// Counts this user's circle rows with isread "00" and posts IMEvent(17, count, 0).
		friendCircleDao = new FriendCircleDao(imService);
		List<FriendCircleEvaluation> circleList = friendCircleDao.getCircle(
				"00", app.getUserId_2());
		int unreadCount = circleList.size();
		EventBus.getDefault().post(new IMEvent(17, unreadCount, 0));
	}

	/**
	 * Sums unread counts per session and splits them into two totals. A session goes into the
	 * first total when it is the "auser_id" session, has a non-zero chat_type ordinal, or belongs
	 * to a contact of type "01"; the rest go into the second. For example, a group with 3, a
	 * type-"01" contact with 2 and another contact with 4 give IMEvent(9, 5, 4) and a return of 9.
	 */
	private Integer postUnreadCount() {
		int vip_count = 0;
		int other_count = 0;
		int unread = 0;
		boolean isGroup = false;
		String columns[] = { "session_id", "chat_type",
				"time", "sum(unread) as unread_num" };

		Cursor cursor = imService.getContentResolver().query(
				MessageProvider.sessionsUri,
				columns,
				"myaccount = '" + app.getUserId_2() + "'",
				null, null);

		while (cursor.moveToNext()) {
			unread = cursor.getInt(cursor.getColumnIndex("unread_num"));
			String session_id = cursor.getString(cursor
					.getColumnIndex("session_id"));
			if (session_id.equals(app.getShareValue("auser_id"))
					|| cursor.getInt(cursor
							.getColumnIndex("chat_type")) != 0
					|| contactDao.hasType(session_id, "01")) {
				isGroup = true;
			} else {
				isGroup = false;
			}
			if (isGroup) {
				other_count += unread;
			} else {
				vip_count += unread;
			}
		}
		cursor.close();
		EventBus.getDefault().post(new IMEvent(9, other_count, vip_count));
		return other_count + vip_count;
	}

	// //////////////////***********xmppmanager************///////////////////
	
	
	public GroupChat createRoom(String room_id, String roomName,
			List<String> send_jids, String roominfo)
			throws NoResponseException, XMPPErrorException, SmackException {
		// The room is created with this user's nickname(), then configured with every visible
		// field at its default, plus title, description, name and persistence.
		GroupChat muc = new GroupChat(connection, room_id + "@conference."
				+ "tdat");

		muc.create(nickname());

		muc.setNickname(roomName);
		Form form = muc.getConfigurationForm();
		Form submitForm = form.createAnswerForm();
		// Hidden fields and fields without a variable are skipped. Each remaining field is
		// answered with its default value.
		for (Iterator<FormField> fields = form.getFields().iterator(); fields
				.hasNext();) {
			FormField field = (FormField) fields.next();
			if ("hidden".equals(field.getType())
					|| field.getVariable() == null) {
				continue;
			}
			submitForm.setDefaultAnswer(field.getVariable());
		}
		submitForm.setTitle(roomName);
		String roomDesc = app.getNickname() + "创建";
		submitForm.setAnswer("muc#roomconfig_roomdesc", roomDesc);
		submitForm.setAnswer("muc#roomconfig_roomname", roomName);
		submitForm.setAnswer("muc#roomconfig_persistentroom", true);
		muc.sendConfigurationForm(submitForm);
		// The room is put in the map before inviting, because inviteToRoom looks the room up
		// there.
		this.mucRooms.put(room_id, muc);

		inviteToRoom(room_id, send_jids, roominfo, "JOIN");

		GroupRelation gr = new GroupRelation();
		gr.setGroup_relation_id(app.getUserId_2() + room_id);
		gr.setGroup_id(room_id);
		gr.setGroup_member_id(app.getUserId_2());
		gr.setRoomInfo(roominfo);
		gr.setEditTime(-1L);
		contactDao.updateGroupRelation(gr);
		System.out.println("====>>>>>>>创建房间成功！！");
		return muc;
	}

	public String getAffiliation(String roomId) {
		GroupChat muc = mucRooms.get(roomId);
		if (muc == null) {
			return null;
		}
		Occupant occupant = muc.getOccupant(roomId+"@conference."+"tdat"
				+ "/" + muc.getNickname());

		if (occupant != null) {
			return occupant.getAffiliation();
		}
		return null;
	}

	public void setMsgHandler(Handler handler) {
		System.out.println("xmppmanager  setMsgHandler===="+handler);
		msgHandler = handler;
	}

	/**
	 * The body is the raw chat_content for the "auser_id" session and for friend-circle types, and
	 * JSON for everything else. A group send silently returns when the room is not in mucRooms.
	 */
	public void sendMessage(MessageItem message) throws NotConnectedException {
		String body = null;
		if (message.session_id.equals(app.getShareValue("auser_id"))
				|| message.content_type.equals("friendCircle")
				|| message.content_type.equals("praise")
				|| message.content_type.equals("unpraise")) {
			body = message.chat_content;
		} else {
			body = buildMessageJson(message);
		}
		Message msg = null;
		if (message.chat_type == ChatType.Chat) {
			msg = new Message(message.session_id + "@" + "tdat", Message.Type.chat);
			System.out.println("message get packetId===="+msg.getPacketID());
			// Called only for its side effect, which posts an event when the peer has no contact
			// row; its result is ignored.
			isBlocked(message);
		} else if (message.chat_type == ChatType.GroupChat) {
			GroupChat muc = this.mucRooms.get(message.session_id);
			if (muc == null) {
				return;
			}
			// Before each group send, room users who are not current members get presence-based
			// join notices.
			sendJoinNotice(muc.fetchMembers(), message.roomInfo,
					message.session_id);
			msg = muc.createMessage();
			
		}
		msg.setBody(body);
		 // A send failure throws here, before saveMessage, so an unsent message is not stored.
		 connection.sendPacket(msg);

		if (!message.content_type.equals("friendCircle")
				&& !message.content_type.equals("praise")
				&& !message.content_type.equals("unpraise")) {
			if (message.chat_type == ChatType.GroupChat) {
				contactDao.updateGRByTime(message.session_id, message.time);
			}

			saveMessage(message);
		}

	}

	/**
	 * Removes own id from the item's user list, which changes the caller's item. It joins only
	 * when the room is missing from the map or not joined.
	 */
	public void joinRoom(String session_id, String roomname, ChatRoomItem item) {

		GroupChat muc = this.mucRooms.get(session_id);

		// The item is serialized before own id is removed, so the room JSON still includes this
		// user.
		String roominfo = GsonUtil.createjson(item);

		List<String> meambers = item.getUserId();
		meambers.remove(app.getUserId_2());
		List<String> jids = new ArrayList<String>();
		for (String r : meambers) {
			jids.add(r + "@" + "tdat");
		}

		if (muc == null || (muc != null && !muc.isJoined())) {
			joinMucRoom(session_id + "@conference." + "tdat",
					roomname, jids, roominfo, null);
		}
	}

	/**
	 * The room is removed from the map even when leave throws NotConnectedException.
	 */
	public void leaveRoom(String session_id) {
		MultiUserChat muc = this.mucRooms.get(session_id);
		if (muc != null) {
			try {
				muc.leave();
			} catch (NotConnectedException e) {
				e.printStackTrace();
			}
			this.mucRooms.remove(session_id);
		}

	}

	/**
	 * Invites both remaining and removed users with the given type and stores the new room JSON.
	 * Own id is removed from the user list at its index and put back at the end. For example,
	 * [5,7,9] with self 7 invites 5@tdat and 9@tdat, then puts 7 back at index 1.
	 */
	public void removeRoomMembers(String session_id, String roomname,
			ChatRoomItem item, String type) {
		GroupChat muc = this.mucRooms.get(session_id);

		String roominfo = GsonUtil.createjson(item);

		List<String> newMems = item.getUserId();
		List<String> delMems = item.getDelUserId();
		List<String> meambers = new ArrayList<String>();
		int index = -1;
		if (newMems.contains(app.getUserId_2())) {
			index = newMems.indexOf(app.getUserId_2());
			newMems.remove(app.getUserId_2());
		}

		for (String r : newMems) {
			meambers.add(r + "@" + "tdat");
		}

		if(delMems!=null&&delMems.size()>0){
			for (String r : delMems) {
				meambers.add(r + "@" + "tdat");
			}
		}

		// The room is joined or created first when it is not in the map, so that inviteToRoom can
		// find it.
		if (muc == null) {
			joinMucRoom(session_id + "@conference." + "tdat",
					roomname, meambers, roominfo, null);
		}
		inviteToRoom(session_id, meambers, roominfo, type);

		GroupRelation gr = new GroupRelation();
		gr.setGroup_relation_id(app.getUserId_2() + session_id);
		gr.setGroup_id(session_id);
		gr.setGroup_member_id(app.getUserId_2());
		gr.setRoomInfo(roominfo);
		gr.setEditTime(-1L);
		contactDao.updateGroupRelation(gr);

		if (index > -1) {
			newMems.add(index, app.getUserId_2());
		}
	}

	public void updateRoomMembers(String session_id, String roomname,
			ChatRoomItem item, String type) {
		GroupChat muc = this.mucRooms.get(session_id);

		String roominfo = GsonUtil.createjson(item);

		// Unlike removeRoomMembers, own id stays removed from the caller's user list.
		List<String> meambers = item.getUserId();
		List<String> jids = new ArrayList<String>();
		if (meambers.contains(app.getUserId_2())) {
			meambers.remove(app.getUserId_2());
		}
		for (String r : meambers) {
			jids.add(r + "@" + "tdat");
		}

		if (muc == null) {
			joinMucRoom(session_id + "@conference." + "tdat",
					roomname, jids, roominfo, null);
		}

		// The relation and stored messages are deleted before the invites. The room is left last,
		// because inviteToRoom still needs the map entry.
		contactDao.delGroupRelation(app.getUserId_2() + session_id);

		app.getContentResolver().delete(MessageProvider.smsUri,
				"myaccount = ?  AND  session_id=?",
				new String[] { app.getUserId_2(), session_id });

		inviteToRoom(session_id,jids, roominfo, type);

		leaveRoom(session_id);
	}

	/**
	 * Takes a full room JID. The map entry is added before joining, so it stays there even if the
	 * join fails; exceptions are printed and swallowed.
	 */
	public void joinMucRoom(String room_id, String roomname,
			List<String> send_jids, String roominfo, Date lastDate) {
		GroupChat muc = new GroupChat(connection, room_id);
		String session_id = room_id.split("@")[0];
		this.mucRooms.put(session_id, muc);
		try {
			// With a date, it joins with history since that time. Without one, createOrJoin is
			// used, and a freshly created room is configured and its users invited.
			if (lastDate != null) {
				DiscussionHistory h = new DiscussionHistory();
				h.setSince(lastDate);
				muc.join(nickname(), null, h,
						SmackConfiguration.getDefaultPacketReplyTimeout());
			} else {
				boolean b = muc.createOrJoin(nickname());

				if (b) {
					muc.setNickname(roomname);
					Form form = muc.getConfigurationForm();
					Form submitForm = form.createAnswerForm();
					for (Iterator<FormField> fields = form.getFields()
							.iterator(); fields.hasNext();) {
						FormField field = (FormField) fields.next();
						if ("hidden".equals(field.getType())
								|| field.getVariable() == null) {
							continue;
						}
						submitForm.setDefaultAnswer(field.getVariable());
					}
					submitForm.setTitle(roomname);
					String roomDesc = app.getNickname() + "创建";
					submitForm.setAnswer("muc#roomconfig_roomdesc", roomDesc);
					submitForm.setAnswer("muc#roomconfig_roomname", roomname);
					submitForm.setAnswer("muc#roomconfig_persistentroom", true);

					muc.sendConfigurationForm(submitForm);

					inviteToRoom(session_id, send_jids, roominfo, "JOIN");
				}
				// The relation is written only when room info is passed; joinTempGroups passes
				// null, so its relations stay unchanged.
				if (roominfo != null) {
					GroupRelation gr = new GroupRelation();
					gr.setGroup_relation_id(app.getUserId_2() + session_id);
					gr.setGroup_id(session_id);
					gr.setGroup_member_id(app.getUserId_2());
					gr.setRoomInfo(roominfo);
					gr.setEditTime(-1L);
					contactDao.updateGroupRelation(gr);
				}

			}

		} catch (Exception e) {
			System.out.println("--->>>>加入房间失败：" +e);
		}
		System.out.println("--->>>>进入房间" + room_id);
	}

	/**
	 * Copies the keys under the map's lock, then joins each room again. History starts at the
	 * stored edit time when it is positive, and otherwise at now, so no backlog is fetched.
	 */
	public void rejoinRooms() {
		System.out.println("------>>>>muc == " + mucRooms.size());
		if (mucRooms.size() > 0) {
			List<String> keys;
			synchronized (mucRooms) {
				keys = new ArrayList<String>(mucRooms.keySet());
			}
			for (String key : keys) {
				GroupChat muc = mucRooms.get(key);
				if (muc == null) {
					System.out.println("------>>>>muc == null");
					continue;
				} else {
					try {
						System.out.println("------>>>>重新加入房间");
						GroupRelation gr = contactDao.getGroupRelationById(key);

						DiscussionHistory h = new DiscussionHistory();
						if (gr.getEditTime() > 0) {
							h.setSince(new Date(gr.getEditTime()));
						} else {
							h.setSince(new Date());
						}
						muc.join(nickname(), null, h,
								SmackConfiguration.getDefaultPacketReplyTimeout());

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			// With no rooms in memory, for example after connectionClosed cleared them, rooms are
			// rejoined from the stored temp group list.
			joinTempGroups();
		}
	}

	/**
	 * Sends the reason JSON with each invite; InvitationHandler parses this on the receiving side.
	 * Membership is granted only for type "JOIN" with at least one JID, and the first failure
	 * stops the remaining invites.
	 */
	public void inviteToRoom(String room_id, List<String> send_jids, String reason, String type) {
		GroupChat muc = this.mucRooms.get(room_id);
		if (muc == null) {
			System.out.println("---->>>>>获取房间数据时出错");
		} else {
			try {
				for (String jid : send_jids) {
					muc.invite(jid, reason);
					System.out.println("----->>>>>邀请" + jid);
				}
				if(type.equals("JOIN") && send_jids.size()>0){
					muc.grantMembership(send_jids);
				}
			} catch (Exception e) {
				System.err.println("邀请群成员出错------->>>>>>>>" + e.getMessage()
						+ ":jids count = " + send_jids.size());
			}
		}
	}

	public static XMPPConnection getConnection() {
		// Returns null unless the connection is both connected and authenticated.
		return connection.isConnected() && connection.isAuthenticated() ? connection
				: null;
	}

	/*
	 * 登陆
	 */
	public boolean login(String account, String password)
			throws XMPPException, SaslException, SmackException, IOException {
		// Returns false only when connect fails. Login, which uses the app user name as resource,
		// and joinTempGroups run only when not yet authenticated, and unread totals are posted in
		// both cases.
		if (!connect()) {
			Log.d(logTag, "----->>>>>>连接不成功，直接返回false");
			return false;
		}
		
		if (!isConnected()) {
			Log.d("MyConnectionListener",
					"--->>>开始登陆！！！=== " + app.getUserName());
			connection.login(account, password,app.getUserName()); 
			joinTempGroups();
		}
		
		postUnreadCount();
		
		return true;
	}

	public boolean isConnected() {
		// True only when the connection exists, is connected and is authenticated.
		return connection != null && connection.isConnected() && connection.isAuthenticated();
	}
	
	/*
	 * 登出
	 */
	public boolean disconnect() {
		boolean flag ;
		// Returns true whenever a connection object exists, including when it was already
		// disconnected. A disconnect reaches ConnectionMonitor.connectionClosed, which unregisters
		// the listeners.
		if (connection != null) {
			try {
				connection.disconnect();
			} catch (SmackException.NotConnectedException e) {
				// 已经断开
			}
			Log.d(logTag, "=====>>>>>>主动连接关闭");
			flag = true;
		} else {
			flag = false;
		}

		return flag;
	}

	/*
	 * 连接xmpp
	 */
	public boolean connect() {

		 boolean flag = true;
		// Listeners are registered only when not yet connected, and before connecting, so no early
		// stanza is missed. The result is false only when connecting throws.
		if (!connection.isConnected()) {
			try {
				connection.addConnectionListener(connectionListener);  //连接上   接收 IM服务器的响应动作或连接断开动作
				connection.addPacketListener(messageListener,
						new PacketTypeFilter(Message.class));   //设置消息监听    接收对方发送来的消息

				GroupChat.addInvitationListener(connection, invitationListener); //邀请监听
				connection.addPacketListener(presenceListener,
						new PacketTypeFilter(Presence.class));

				pingManager.setPingInterval(15);
				connection.connect();
				// isConnected also requires authentication, which connect alone does not give; in
				// that case flag is still returned as true.
				if(isConnected()){
					System.out.println("xmppmanager.connect()=====isAuthenticated()===true");
					return true;
				}
			} catch (XMPPException e) {
				e.printStackTrace();
				flag=false;
			} catch (SmackException e) {
				e.printStackTrace();
				flag=false;
			} catch (IOException e) {
				e.printStackTrace();
				flag=false;
			}
		}

		return flag;
	}

	/** 在群里的昵称：头像路径，没有头像时为用户 id */
	private String nickname() {
		// The same value is used as the room nickname when joining and to recognize own messages
		// in rooms.
		String path = app.getShareValue("userpath");
		return StringUtils.isNullOrEmpty(path) ? app.getUserId_2() : path;
	}

	public void joinTempGroups() {
		// Joins every stored temp group, asking for history since its edit time when positive.
		// Otherwise it passes a null date, which takes the createOrJoin path without room info.
		List<GroupRelation> list = contactDao.getTempGroupList();
		for (GroupRelation gr : list) {
			System.out.println("----->>>>>加入房间" + gr.getGroup_id());
			Date lastDate = null;
			if (gr.getEditTime() > 0) {
				lastDate = new Date(gr.getEditTime());
			}
			joinMucRoom(gr.getGroup_id() + "@conference." + "tdat", null, null,
					null, lastDate);
		}
	}
}
