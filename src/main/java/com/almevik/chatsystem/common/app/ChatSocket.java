/*
 * Keeps one shared Socket.IO chat connection plus the HTTP calls made through ChatService, and
 * reports results to a single registered listener. init builds the singleton and attaches connect,
 * disconnect and "chat" handlers that forward to the listener on the activity's UI thread, and
 * connect opens the socket. A register call gets a token over HTTP. That token then leads either
 * to joinChat or to a conversation lookup or creation, and each path stores the conversation and
 * chat user on the singleton and emits "join". sendMessage and getMessages read that stored state.
 * The token, conversation and user are written from inside HTTP callbacks, and onGetToken and
 * onJoinConversation are also called there, without runOnUiThread.
 */
package com.almevik.chatsystem.common.app;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.almevik.chatsystem.R;
import com.almevik.chatsystem.common.model.ChatConversation;
import com.almevik.chatsystem.common.model.ChatMessage;
import com.almevik.chatsystem.common.model.ChatUser;
import com.almevik.chatsystem.common.service.ChatResponse;
import com.almevik.chatsystem.common.service.ChatService;
import com.almevik.chatsystem.common.util.CommonUtil;
import com.almevik.chatsystem.common.util.DebugUtil;
import com.almevik.chatsystem.common.util.StringUtil;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSocket {

	private final static String TAG = ChatSocket.class.getSimpleName();
	private Socket mSocket;
	/**
	 * Null until the first init; every init replaces it with a fresh object, socket and no
	 * listener.
	 */
	private static ChatSocket instance;
	private ChatService mChatService;
	private ChatConversation mConversation;
	private ChatUser mChatUser;
	/**
	 * Token from a register response; joinChat, joinChatConversation, getConversationDetail and
	 * the typed getMessages read it, so register must finish before those calls can use it.
	 */
	private String mToken;
	private String mType;
	private String mAppId;
	private String mAccessToken;
	private int mUserId;
	private int mIssueId;

	/**
	 * Each call builds a new ChatSocket and socket and attaches handlers only to that socket, and
	 * it does not disconnect any earlier socket. The listener is looked up when an event fires, so
	 * a listener set after init still gets events.
	 */
	public static void init(Activity activity, String server, String appId, String type, String accessToken, int userId, int issueId) {
		instance = new ChatSocket(server, appId, type, accessToken, userId, issueId);
		getInstance().getSocket().on(Socket.EVENT_CONNECT, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				DebugUtil.d(TAG, "socket connected");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (getInstance().getChatSocketListenner() != null) {
							getInstance().getChatSocketListenner().onConnected();
						}
					}
				});
			}
		}).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				DebugUtil.d(TAG, "socket disconnected");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (getInstance().getChatSocketListenner() != null) {
							getInstance().getChatSocketListenner().onDisconnected();
						}
					}
				});
			}
		}).on("chat", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				// The payload is cast to JSONObject, so any other payload type throws
				// ClassCastException on the socket's event thread.
				final JSONObject data = (JSONObject) args[0];
				if (data != null) {
					DebugUtil.d(TAG, "chat :" + data.toString());

					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (getInstance().getChatSocketListenner() != null) {
								// Parsing happens on the UI thread and only when a listener
								// exists; JSON keys are matched to ChatMessage fields by Gson.
								ChatMessage message = new Gson().fromJson(data.toString(), ChatMessage.class);
								getInstance().getChatSocketListenner().onMessage(message);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Returns null before init. connect and getSocket callers that skip checkInitialized fail with
	 * NullPointerException in that case.
	 */
	public static ChatSocket getInstance() {
		return instance;
	}

	/**
	 * IO.socket only parses the URI and builds the client; nothing connects until connect. A bad
	 * URI is rethrown unchecked, so it escapes init.
	 */
	private ChatSocket(String server, String appId, String type, String accessToken, int userId, int issueId) {
		mAppId = appId;
		mType = type;
		mAccessToken = accessToken;
		mUserId = userId;
		mIssueId = issueId;

		try {
			mChatService = new ChatService(appId, server);
			mSocket = IO.socket(server);
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A precondition for most entry points; it throws, whereas checkJoinConversation returns
	 * false.
	 */
	private static void checkInitialized() {
		if (instance == null) {
			throw new IllegalStateException("Must initialize ChatSocket first");
		}
	}

	public static void connect() {
		// Must follow init; instance is used without a check.
		getInstance().getSocket().connect();
	}

	// True once both the chat user and the conversation are known.
	private static boolean checkJoinConversation() {
		checkInitialized();
		if (getInstance().getChatUser() == null || getInstance().getConversation() == null) {
			return false;
		}
		return true;
	}

	public Socket getSocket() {
		return mSocket;
	}

	public String getToken() {
		return mToken;
	}

	private void setToken(String token) {
		this.mToken = token;
	}

	public ChatConversation getConversation() {
		return mConversation;
	}

	private void setConversation(ChatConversation conversation) {
		this.mConversation = conversation;
	}

	public ChatUser getChatUser() {
		return mChatUser;
	}

	private void setChatUser(ChatUser chatUser) {
		this.mChatUser = chatUser;
	}

	/**
	 * onConnected, onDisconnected, onMessage and onMessages arrive through runOnUiThread;
	 * onGetToken and onJoinConversation are called directly inside HTTP callbacks.
	 */
	public interface ChatSocketListenner {
		void onConnected();

		void onDisconnected();

		void onGetToken(String token);

		void onJoinConversation(ChatConversation chatConversation, ChatUser chatUser);

		void onMessages(List<ChatMessage> messages);

		void onMessage(ChatMessage message);
	}

	/**
	 * One listener per instance; setting a new one replaces the old one.
	 */
	private ChatSocketListenner chatSocketListenner;

	public ChatSocketListenner getChatSocketListenner() {
		return chatSocketListenner;
	}

	/**
	 * Call after init, because init swaps in a new instance whose listener is null.
	 */
	public static void setChatSocketListenner(ChatSocketListenner chatSocketListenner) {
		checkInitialized();
		getInstance().chatSocketListenner = chatSocketListenner;
	}

	/**
	 * Safe to call before init or twice. Removes every "chat" handler, including the one added
	 * in init.
	 */
	public static void onDestroy() {
		if (ChatSocket.getInstance() != null) {
			// The instance stays in place, so a later connect reuses this socket without the three
			// handlers until init runs again.
			getInstance().getSocket().disconnect();
			getInstance().getSocket().off(Socket.EVENT_CONNECT)
					.off(Socket.EVENT_DISCONNECT)
					.off("chat");
		}
	}

	/**
	 * On an exact HTTP 200 the token is stored and joinChat runs; any other status is dropped
	 * without a log. Parse errors reach onFailure with a null exception, which is why e is
	 * null-checked.
	 */
	public void register(final Context context, String userId, String displayName, String email, String role) {
		checkInitialized();
		if (!CommonUtil.hasConnected(context)) {
			DebugUtil.e(ChatSocket.TAG, context.getString(R.string.error_network));
		} else {
			mChatService.register(userId, displayName, email, role, new Callback() {

				@Override
				public void onFailure(Call call, IOException e) {
					DebugUtil.e(ChatSocket.TAG, "register failure");
					if (e != null) {
						e.printStackTrace();
					}
				}

				@Override
				public void onResponse(final Call call, Response response) throws IOException {
					try {
						String jsonData = response.body().string();
						DebugUtil.d(ChatSocket.TAG, jsonData);
						ChatResponse chatResponse = new Gson().fromJson(jsonData, ChatResponse.class);
						if (response.code() == 200) {
							getInstance().setToken(chatResponse.getToken());
							// instance.mToken holds the token just stored by setToken.
							joinChat(instance.mToken);
						}
					} catch (Exception e) {
						e.printStackTrace();
						onFailure(call, null);
					}
				}
			});
		}
	}

	/**
	 * Registers with the access token, user id and type given to init. On HTTP 200 it reports the
	 * token, then loads the existing conversation when conversationId is non-null, or otherwise
	 * creates one with targetId.
	 */
	public void register(final Context context, final int targetId, final String conversationId) {
		checkInitialized();
		if (!CommonUtil.hasConnected(context)) {
			DebugUtil.e(ChatSocket.TAG, context.getString(R.string.error_network));
		} else {
			mChatService.register(mAccessToken, mUserId, mType, new Callback() {

				@Override
				public void onFailure(Call call, IOException e) {
					DebugUtil.e(ChatSocket.TAG, "register failure");
					e.printStackTrace();
				}

				@Override
				public void onResponse(final Call call, Response response) throws IOException {
					try {
						String jsonData = response.body().string();
						DebugUtil.d(ChatSocket.TAG, jsonData);
						ChatResponse chatResponse = new Gson().fromJson(jsonData, ChatResponse.class);
						if (response.code() == 200) {
							getInstance().setToken(chatResponse.getToken());
							if (getInstance().getChatSocketListenner() != null) {
								getInstance().getChatSocketListenner().onGetToken(chatResponse.getToken());
							}
							if (conversationId != null) {
								getConversationDetail(context, conversationId);
							} else {
								// targetId is used only on this branch; it is ignored when a
								// conversationId is given.
								createConversation(context, targetId, instance.mToken);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Asks the service to set up a chat between the init user and userTargetId for the init issue.
	 * On HTTP 200, a conversation or user missing from the response leaves the stored value
	 * unchanged, and the join is then emitted.
	 */
	private void createConversation(final Context context, int userTargetId, String token) {
		checkInitialized();
		if (!CommonUtil.hasConnected(context)) {
			DebugUtil.e(ChatSocket.TAG, context.getString(R.string.error_network));
		} else {
			// Failures are only logged; the caller never hears onJoinConversation.
			mChatService.establishChat(mIssueId, userTargetId, mType, mAccessToken, token, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					DebugUtil.e(ChatSocket.TAG, "establish chat failure");
					if (e != null) {
						e.printStackTrace();
					}
				}

				@Override
				public void onResponse(final Call call, Response response) throws IOException {
					try {
						String jsonData = response.body().string();
						DebugUtil.d(ChatSocket.TAG, jsonData);
						ChatResponse chatResponse = new Gson().fromJson(jsonData, ChatResponse.class);
						if (response.code() == 200) {
							if (chatResponse.getConversation() != null) {
								instance.setConversation(chatResponse.getConversation());
							}
							if (chatResponse.getUser() != null) {
								instance.setChatUser(chatResponse.getUser());
							}
							ChatSocket.this.joinChatConversation(instance.mToken);
						}
					} catch (Exception e) {
						e.printStackTrace();
						onFailure(call, null);
					}
				}
			});
		}
	}

	/**
	 * Emits "join" with only the token and, without waiting for a socket reply, asks the service
	 * over HTTP for the joined conversation. The listener hears onJoinConversation only after that
	 * HTTP response. An empty token does nothing.
	 */
	private void joinChat(String token) {
		checkInitialized();
		if (!StringUtil.isEmpty(token)) {
			JSONObject data = new JSONObject();
			try {
				// Writes the stored token, not the parameter; on the register path both are the
				// same value.
				data.put("token", instance.mToken);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			DebugUtil.d(TAG, data.toString());
			getInstance().getSocket().emit("join", data);
			mChatService.joinChat(token, null, new Callback() {

				@Override
				public void onFailure(Call call, IOException e) {
					DebugUtil.e(ChatSocket.TAG, "join chat failure");
					if (e != null) {
						e.printStackTrace();
					}
				}

				@Override
				public void onResponse(final Call call, Response response) throws IOException {
					try {
						String jsonData = response.body().string();
						DebugUtil.d(ChatSocket.TAG, jsonData);
						ChatResponse chatResponse = new Gson().fromJson(jsonData, ChatResponse.class);
						// Accepts any 2xx status, unlike the exact 200 check in register.
						if (response.isSuccessful()) {
							if (chatResponse.getConversation() != null) {
								getInstance().setConversation(chatResponse.getConversation());
							}
							// Set even when null, and a null user makes checkJoinConversation
							// false, which blocks sendMessage and the first getMessages.
							getInstance().setChatUser(chatResponse.getUser());
							DebugUtil.d(TAG, "join chat success");
							if (getInstance().getChatSocketListenner() != null) {
								getInstance().getChatSocketListenner().onJoinConversation(getInstance().getConversation(), getInstance().getChatUser());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						onFailure(call, null);
					}
				}
			});
		}
	}

	/**
	 * Requires a stored conversation, since its id is read without a check. The listener is told
	 * at once after the emit and does not wait for any server acknowledgement.
	 */
	private void joinChatConversation(String token) {
		checkInitialized();
		if (!StringUtil.isEmpty(token)) {
			JSONObject data = new JSONObject();
			try {
				data.put("token", instance.mToken);
				data.put("conversationId", instance.getConversation().getId());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			DebugUtil.d(TAG, data.toString());
			getInstance().getSocket().emit("join", data);
			if (getInstance().getChatSocketListenner() != null) {
				getInstance().getChatSocketListenner().onJoinConversation(getInstance().getConversation(), getInstance().getChatUser());
			}
		}
	}

	/**
	 * Does nothing without a stored user and conversation, but it fetches the conversation passed
	 * in, not the stored one. The body is read as a bare JSON array with no status check, so a
	 * non-array body goes to onFailure and the listener is not called.
	 */
	public void getMessages(final Activity context, final ChatConversation chatConversation, int page, int size) {
		if (checkJoinConversation()) {
			if (!CommonUtil.hasConnected(context)) {
				DebugUtil.e(ChatSocket.TAG, context.getString(R.string.error_network));
			} else {
				mChatService.getMessages(chatConversation.getId(), page, size, new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						DebugUtil.d(ChatSocket.TAG, "get message failure");
					}

					@Override
					public void onResponse(final Call call, Response response) throws IOException {
						try {
							String jsonData = response.body().string();
							DebugUtil.d(ChatSocket.TAG, jsonData);
							// A TypeToken is needed because erased generics leave no
							// List<ChatMessage> class to pass to Gson.
							Type listType = new TypeToken<ArrayList<ChatMessage>>() {
							}.getType();
							final List<ChatMessage> lstMessages = new Gson().fromJson(jsonData, listType);
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (getInstance().getChatSocketListenner() != null) {
										getInstance().getChatSocketListenner().onMessages(lstMessages);
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							onFailure(call, null);
						}
					}
				});
			}
		}
	}

	/**
	 * Needs only init, not a joined conversation. It sends the stored token and expects a
	 * ChatResponse wrapper, and whatever message list it holds is forwarded without a status
	 * check.
	 */
	public void getMessages(final Activity context, final ChatConversation chatConversation, String type, int page, int size) {
		checkInitialized();
		if (!CommonUtil.hasConnected(context)) {
			DebugUtil.e(ChatSocket.TAG, context.getString(R.string.error_network));
		} else {
			mChatService.getMessages(chatConversation.getId(), type, mToken, page, size, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					DebugUtil.d(ChatSocket.TAG, "get message failure");
				}

				@Override
				public void onResponse(final Call call, Response response) throws IOException {
					try {
						String jsonData = response.body().string();
						DebugUtil.d(ChatSocket.TAG, jsonData);
						ChatResponse chatResponse = new Gson().fromJson(jsonData, ChatResponse.class);
						if (chatResponse != null) {
							final List<ChatMessage> messages = chatResponse.getListMessages();
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (getInstance().getChatSocketListenner() != null) {
										getInstance().getChatSocketListenner().onMessages(messages);
									}
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
						onFailure(call, null);
					}
				}
			});
		}
	}

	/**
	 * Public entry point that also ends the register-with-conversationId path. A response without
	 * a conversation stops here silently, so no join is emitted and onJoinConversation is not
	 * called.
	 */
	public void getConversationDetail(Context context, String conversationId) {
		checkInitialized();
		if (!CommonUtil.hasConnected(context)) {
			DebugUtil.e(ChatSocket.TAG, context.getString(R.string.error_network));
		} else {
			mChatService.getConversationInfo(mType, mAccessToken, mToken, mUserId, conversationId, new Callback() {

				@Override
				public void onFailure(Call call, IOException e) {
					DebugUtil.d(ChatSocket.TAG, "get message failure");
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					try {
						String jsonData = response.body().string();
						DebugUtil.d(ChatSocket.TAG, jsonData);
						ChatResponse chatResponse = new Gson().fromJson(jsonData, ChatResponse.class);
						if (chatResponse != null) {
							if (chatResponse.getConversation() == null) return;
							if (chatResponse.getConversation() != null) {
								instance.setConversation(chatResponse.getConversation());
							}
							if (chatResponse.getUser() != null) {
								instance.setChatUser(chatResponse.getUser());
							}
							joinChatConversation(instance.mToken);
						}
					} catch (Exception e) {
						e.printStackTrace();
						onFailure(call, null);
					}
				}
			});
		}
	}

	/**
	 * Callbacks run inside the HTTP callback, not on the UI thread.
	 */
	public interface OnGetListConverstationsListener {
		void onListConversations(List<ChatConversation> chatConversations, int countUnreadMessages);
		void onFailed();
	}

	/**
	 * Static and independent of init: every request value comes from the arguments, and the
	 * singleton is neither read nor written.
	 */
	public static void getListConversations(String appId, String url, String type, int issueId, int userId, String accessToken, final OnGetListConverstationsListener listConverstationsListener) {
		ChatService.getConversations(appId, url, type, accessToken, issueId, userId, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				DebugUtil.d(ChatSocket.TAG, "get message failure");
				if (listConverstationsListener != null) {
					listConverstationsListener.onFailed();
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					String jsonData = response.body().string();
					DebugUtil.d(ChatSocket.TAG, jsonData);
					ChatResponse chatResponse = new Gson().fromJson(jsonData, ChatResponse.class);
					if (chatResponse != null && chatResponse.getListConversations() != null) {
						// Counts conversations that have unread messages, not the messages. Unread
						// counts of 4, 0 and 2 give 2, not 6.
						int unreadMessagesCount = 0;
						for (ChatConversation chatConversation : chatResponse.getListConversations()) {
							if (chatConversation.getUnreadCount() > 0) {
								unreadMessagesCount++;
							}
						}
						if (listConverstationsListener != null) {
							listConverstationsListener.onListConversations(chatResponse.getListConversations(), unreadMessagesCount);
						}
					} else {
						if (listConverstationsListener != null) {
							listConverstationsListener.onFailed();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (listConverstationsListener != null) {
						listConverstationsListener.onFailed();
					}
				}
			}
		});
	}

	/**
	 * Silently does nothing until a chat user and conversation are both stored, or when the
	 * message is empty. The author is the chat user's token, and the message goes out over the
	 * socket with no acknowledgement handling.
	 */
	public static void sendMessage(String message) {
		if (checkJoinConversation() && !StringUtil.isEmpty(message)) {
			JSONObject data = new JSONObject();
			try {
				data.put("author", getInstance().getChatUser().getToken());
				data.put("conversationId", getInstance().getConversation().getId());
				data.put("role", getInstance().getChatUser().getRole());
				data.put("body", message);
				// msg_id is the current epoch time in milliseconds, so two sends in the same
				// millisecond carry the same id.
				data.put("msg_id", new Date().getTime());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			DebugUtil.d(TAG, data.toString());
			getInstance().getSocket().emit("chat", data);
		}
	}

	/**
	 * Identifies the sender by the appId, type, userId and accessToken given to init instead of
	 * the chat user, so it needs only a stored conversation.
	 */
	public void sendMessageInstance(String message) {
		checkInitialized();
		if (!StringUtil.isEmpty(message) && getInstance().getConversation() != null) {
			JSONObject data = new JSONObject();
			try {
				data.put("appId", mAppId);
				data.put("type", mType);
				data.put("userId", mUserId);
				data.put("conversationId", getInstance().getConversation().getId());
				data.put("accessToken", mAccessToken);
				data.put("body", message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			DebugUtil.d(TAG, data.toString());
			getInstance().getSocket().emit("chat", data);
		}
	}
}
