/*
 * Runs the chat screen for one issue between the logged-in user and one counterpart, over the
 * shared ChatSocket. initView reads the issue id, builds the message list and connects.
 * onConnected then registers for the conversation, onJoinConversation stores it and asks for the
 * first page, and onMessages and onMessage fill the adapter. The stored conversation decides whose
 * phone number and id are used and which invite controls show; updateStatusIssue redraws them
 * after each join and each presenter result. EventBus is registered from onCreate to onDestroy, so
 * a ReloadChatEvent for the same issue fetches the conversation detail again.
 */
package com.norvotra.thodienapp.screen.chat;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.dialog.InviteSupporterDialog;
import com.norvotra.thodienapp.common.event.OnReloadDetailIssueEvent;
import com.norvotra.thodienapp.common.event.ReloadListSupporterEvent;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.HelveTextView;
import com.norvotra.thodienapp.screen.chat.holder.SystemChatHolder;
import com.norvotra.thodienapp.screen.mechanic_profile.MechanicProfileActivity;
import com.almevik.chatsystem.common.app.ChatSocket;
import com.almevik.chatsystem.common.model.ChatConversation;
import com.almevik.chatsystem.common.model.ChatMessage;
import com.almevik.chatsystem.common.model.ChatUser;
import com.almevik.chatsystem.common.model.IssueSupportStatus;
import com.almevik.chatsystem.common.util.LoadMoreScrollListener;
import com.almevik.chatsystem.view.ChatRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own socket, load-more and profile-click listener, so every callback below arrives at
 * this one instance.
 */
public class ChatSupporterAvt extends MVPActivity<ChatContact.PresenterViewOps> implements ChatContact.ViewOps, ChatSocket.ChatSocketListenner, SystemChatHolder.OnViewTargetProfileListener, LoadMoreScrollListener.OnLoadMoreListener {
    /**
     * Passed as the chat type both to ChatSocket.init and to every getMessages request.
     */
    public static final String CHAT_TYPE = "engineer";
    private static final String TAG = ChatSupporterAvt.class.getSimpleName();
    /**
     * Number of messages per page; page 1 holds the newest request, and each load-more asks for
     * the next page of this size.
     */
    private static final int PAGE_SIZE = 20;
    @BindView(R.id.chat_view)
    protected ChatRecyclerView mRecyclerView;
    @BindView(R.id.main_layout)
    protected View mRootView;
    @BindView(R.id.txt_message)
    protected EditText mMessageText;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.header_title)
    TextView tvTitle;
    @BindView(R.id.tv_total_amount)
    HelveTextView tvTotalAmount;
    @BindView(R.id.tv_shared_amount)
    HelveTextView tvSharedAmount;
    @BindView(R.id.invite_layout)
    View inviteLayout;
    @BindView(R.id.btn_choose)
    View btnChoose;
    /**
     * Page to request next; reset to 1 on every join so that onMessages replaces the list instead
     * of appending to it.
     */
    private int mPage = 1;

    /**
     * Set by onJoinConversation and cleared by onDisconnected, so onConnected registers again only
     * while no conversation is joined.
     */
    private boolean isJoin;
    private ChatAdapter mChatAdapter;
    /**
     * Null until the first join; the null checks below keep calls, sending and invite buttons
     * inert until then.
     */
    private ChatConversation mChatConversation;
    /**
     * Read from the issue_id extra, 0 when absent; compared with ReloadChatEvent ids and passed to
     * every presenter call.
     */
    private int mIssueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public int getContentView() {
        return R.layout.scr_chat;
    }

    @Override
    public void initView() {
        // Must be read before initChatSocket, which passes it to ChatSocket.init.
        mIssueId = getIntent().getIntExtra("issue_id", 0);
        // Pull-to-refresh is turned off, so the layout only serves as a loading spinner that the
        // code starts and stops.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red, R.color.green, R.color.yellow);
        CommonUtil.dismissSoftKeyboard(mRootView, this);
        // Returning false leaves the touch unconsumed, so the bound click handler still runs
        // sendMessage.
        findViewById(R.id.btn_send).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Builds the adapter before connecting; onMessage and onMessages use mChatAdapter without
        // a null check.
        setupViews();
        initChatSocket();
    }

    /**
     * Initialises the shared socket with the server URL, app id, chat type, stored access token,
     * login id and issue id, and sets this activity as listener before calling connect.
     */
    private void initChatSocket() {
        ChatSocket.init(this,
                getString(R.string.chat_server_url), getString(R.string.chat_app_id), CHAT_TYPE,
                PrefUtil.getAccessToken(this), PrefUtil.getLoginId(this),
                mIssueId);
        ChatSocket.setChatSocketListenner(this);
        ChatSocket.connect();
    }

    /**
     * True only when the invite_supporter extra is not set, a conversation is joined, and the
     * login id differs from the conversation's engineer id; with login 7 and engineer 7 it is
     * false. Before any join it is false, so the screen acts as the engineer side.
     */
    private boolean isSupporter() {
        return ((getIntent() == null || !getIntent().getBooleanExtra("invite_supporter", false)) &&
                mChatConversation != null &&
                PrefUtil.getLoginId(this) != mChatConversation.getEngineerId());
    }

    /**
     * Delivered on the main thread; events for another issue, or arriving before a join, are
     * ignored. Otherwise the optional message is shown and the conversation detail is requested
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadChat(ReloadChatEvent event) {
        if (mIssueId == event.getIssueId() && mChatConversation != null) {
            if (event.getMessage() != null)
                showToast(event.getMessage());

            ChatSocket.getInstance().getConversationDetail(this, mChatConversation.getId());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Unregisters from EventBus first, then tears down the shared socket.
        ChatSocket.onDestroy();

        super.onDestroy();
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return ChatPresenter.class;
    }

    private void setupViews() {
        mChatAdapter = new ChatAdapter();
        mChatAdapter.setmOnViewProfileListener(this);

        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mChatAdapter);

        // The spinner stays on until updateStatusIssue, onMessage or onMessages turns it off.
        swipeRefreshLayout.setRefreshing(true);
    }

    @OnClick(R.id.header_button_back)
    protected void onClickHeaderButtonBack() {
        finish();
    }

    @OnClick(R.id.header_button_call)
    protected void onClickHeaderButtonCall() {
        // Opens the dialer with the counterpart's number; any exception from building or starting
        // the intent is caught, and the tap then does nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getPhoneNumber()));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * The supporter side gets the issue's engineer number, the other side gets the supporter
     * number. When that number is empty by StringUtil.isEmpty, the phone_number extra is used,
     * which is null when the extra is absent.
     */
    private String getPhoneNumber() {
        String phone = "";
        if (mChatConversation != null && mChatConversation.getIssue() != null) {
            if (isSupporter()) {
                if (mChatConversation.getIssue().getEngineer() != null)
                    phone = mChatConversation.getIssue().getEngineer().getPhoneNumber();
            } else {
                if (mChatConversation.getIssue().getSupporter() != null)
                    phone = mChatConversation.getIssue().getSupporter().getPhoneNumber();
            }
        }

        if (StringUtil.isEmpty(phone))
            phone = getIntent().getStringExtra("phone_number");

        return phone;
    }

    /**
     * Chooses the same counterpart as getPhoneNumber, but by id. Any id of 0 or less falls back to
     * the target_id extra, which defaults to 0; onViewProfile treats 0 as having no target.
     */
    public int getTargetId() {
        int id = 0;

        if (mChatConversation != null && mChatConversation.getIssue() != null) {
            if (isSupporter()) {
                if (mChatConversation.getIssue().getEngineer() != null)
                    id = mChatConversation.getIssue().getEngineer().getId();
            } else {
                if (mChatConversation.getIssue().getSupporter() != null)
                    id = mChatConversation.getIssue().getSupporter().getId();
            }
        }

        if (id <= 0)
            id = getIntent().getIntExtra("target_id", 0);

        return id;
    }

    /**
     * Registers with the target_id and conversation_id extras only when not yet joined and logged
     * in, so a reconnect after onDisconnected registers again.
     */
    @Override
    public void onConnected() {
        if (!isJoin && PrefUtil.isLogin(this))
            ChatSocket.getInstance().register(this, getIntent().getIntExtra("target_id", 0),
                    getIntent().getStringExtra("conversation_id"));
    }

    @Override
    public void onDisconnected() {
        isJoin = false;
    }

    /**
     * Hands the token to the adapter; skipped when the adapter has not been built yet.
     */
    @Override
    public void onGetToken(String token) {
        if (mChatAdapter != null)
            mChatAdapter.setmMyToken(token);
    }

    /**
     * Marks the screen as joined and restarts paging at 1 before storing the conversation, so the
     * page 1 reply replaces the list.
     */
    @Override
    public void onJoinConversation(ChatConversation conversation, ChatUser user) {
        isJoin = true;

        mPage = 1;
        mChatConversation = conversation;

        updateStatusIssue();

        //get mess
        ChatSocket.getInstance().getMessages(this, conversation, CHAT_TYPE, mPage, PAGE_SIZE);
    }

    /**
     * Every view change goes through runOnUiThread, so this can be called from socket callbacks as
     * well as from presenter results.
     */
    private void updateStatusIssue() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Without a conversation and its issue, only the spinner is stopped and the header and
        // invite views stay as they were.
        if (mChatConversation != null && mChatConversation.getIssue() != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvTitle.setText(mChatConversation.getName());
                    mChatAdapter.setmTargetAvatar(mChatConversation.getAvatar());

                    switch (mChatConversation.getIssue().getStatus()) {
                        // For a denied or waiting issue, the non-supporter side gets the choose
                        // button so it can invite someone, and the invite panel is hidden.
                        case DENIED:
                        case WAITING:
                            inviteLayout.setVisibility(View.GONE);

                            if (!isSupporter())
                                btnChoose.setVisibility(View.VISIBLE);

                            break;
                        // Once an invite is sent, the choose button is hidden and only the
                        // supporter sees the panel with the total and shared amounts.
                        case SENT_INVITE:
                            btnChoose.setVisibility(View.GONE);

                            if (isSupporter()) {
                                inviteLayout.setVisibility(View.VISIBLE);

                                // API 24 and later use the two-argument fromHtml with compact
                                // mode; older versions use the one-argument form.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    tvTotalAmount.setText(Html.fromHtml(getString(R.string.chat_total_amount_format,
                                            StringUtil.getPriceVNDFull(mChatConversation.getIssue().getTotalAmount())), Html.FROM_HTML_MODE_COMPACT));
                                    tvSharedAmount.setText(Html.fromHtml(getString(R.string.chat_share_amount_format,
                                            StringUtil.getPriceVNDFull(mChatConversation.getIssue().getShareAmount())), Html.FROM_HTML_MODE_COMPACT));
                                } else {
                                    tvTotalAmount.setText(Html.fromHtml(getString(R.string.chat_total_amount_format,
                                            StringUtil.getPriceVNDFull(mChatConversation.getIssue().getTotalAmount()))));
                                    tvSharedAmount.setText(Html.fromHtml(getString(R.string.chat_share_amount_format,
                                            StringUtil.getPriceVNDFull(mChatConversation.getIssue().getShareAmount()))));
                                }
                            } else
                                inviteLayout.setVisibility(View.GONE);

                            break;
                        // Any other status hides both the invite panel and the choose button.
                        default:
                            inviteLayout.setVisibility(View.GONE);
                            btnChoose.setVisibility(View.GONE);
                            break;
                    }

                    // The no_request extra hides the invite panel whatever the status is.
                    if (getIntent().getBooleanExtra("no_request", false))
                        inviteLayout.setVisibility(View.GONE);
                }
            });
        }

    }

    @Override
    public void onMessage(ChatMessage message) {
        // Vibration and the notification sound run only for messages the adapter does not count as
        // the user's own.
        if (!mChatAdapter.isMine(message))
            vibrator();

        swipeRefreshLayout.setRefreshing(false);
        mChatAdapter.addMessage(message);
        mRecyclerView.scrollToBottom();
    }

    @Override
    public void onMessages(List<ChatMessage> messages) {
        swipeRefreshLayout.setRefreshing(false);

        // The first page replaces the list. The scroll to the bottom is posted 100 ms later
        // instead of running at once, which lets the list take in the new items first.
        if (mPage == 1) {
            mChatAdapter.setMessages(messages);

            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToBottom();
                }
            }, 100);
        } else {
            // Later pages are added through addMessages, and stopLoading ends the list's load-more
            // state.
            mChatAdapter.addMessages(messages);
            mRecyclerView.stopLoading();
        }
    }

    @Override
    public boolean onLoadMore() {
        // The page number is raised before the request. The request takes the socket's current
        // conversation, not mChatConversation, and returning true reports to the listener that a
        // load started.
        mPage++;
        swipeRefreshLayout.setRefreshing(true);
        ChatSocket.getInstance().getMessages(this, ChatSocket.getInstance().getConversation(), CHAT_TYPE, mPage, PAGE_SIZE);

        return true;
    }

    @OnClick(R.id.btn_send)
    protected void sendMessage() {
        // A missing network connection shows an error and sends nothing; with no joined
        // conversation, a tap is ignored.
        if (!CommonUtil.hasConnected(this))
            showError(getString(R.string.mess_network_error));
        else if (mChatConversation != null) {
            String message = mMessageText.getText().toString().trim();
            ChatSocket.getInstance().sendMessageInstance(message);
            mMessageText.setText("");
        }
    }

    @OnClick({R.id.btn_agree, R.id.btn_cancel, R.id.btn_choose})
    public void onViewClicked(View view) {
        // Every button here needs the conversation's issue, so taps before a join do nothing.
        if (mChatConversation == null || mChatConversation.getIssue() == null)
            return;
        switch (view.getId()) {
            case R.id.btn_choose:
                // The target id is taken when the button is tapped, so the invite goes to that
                // counterpart even if the conversation changes while the dialog is open.
                final int targetId = getTargetId();
                InviteSupporterDialog.show(getSupportFragmentManager(), mChatConversation.getIssue().getTotalAmount(),
                        new InviteSupporterDialog.OnInviteListener() {
                            @Override
                            public void onInvite(long amout) {
                                getPresenter().inviteSupporter(mIssueId, targetId, amout);
                            }
                        });
                break;
            case R.id.btn_cancel:
                // Declining asks for confirmation first, then sends the issue's invite id with
                // false; choosing "no" does nothing.
                showConfirmDialog(getString(R.string.confirm), getString(R.string.mess_confirm_deny_supporter_invite),
                        getString(R.string.yes), getString(R.string.no),
                        new BaseDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                getPresenter().processSupportInvite(mIssueId,
                                        mChatConversation.getIssue().getInviteId(), false);
                            }
                        }, new BaseDialog.OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick() {

                            }
                        });
                break;
            case R.id.btn_agree:
                // Accepting asks for confirmation the same way, then sends the invite id with
                // true.
                showConfirmDialog(getString(R.string.confirm), getString(R.string.mess_confirm_accept_supporter_invite),
                        getString(R.string.yes), getString(R.string.no),
                        new BaseDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                getPresenter().processSupportInvite(mIssueId,
                                        mChatConversation.getIssue().getInviteId(), true);
                            }
                        }, new BaseDialog.OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick() {

                            }
                        });
                break;
        }
    }

    @Override
    public void onSendSupporterSuccess(String message) {
        // Tells other screens to reload their supporter list, marks the conversation as
        // invite-sent, and redraws the controls.
        EventBus.getDefault().post(new ReloadListSupporterEvent());
        if (mChatConversation != null)
            mChatConversation.setState(IssueSupportStatus.SENT_INVITE);
        updateStatusIssue();

        showToast(message);
    }

    @Override
    public void onAcceptOrDenyInviteSuccess(boolean isAccept, String message) {
        // Tells the issue detail screen to reload, sets the accepted or denied state from
        // isAccept, and redraws the controls.
        EventBus.getDefault().post(new OnReloadDetailIssueEvent());
        if (mChatConversation != null)
            mChatConversation.setState(isAccept ? IssueSupportStatus.ACCEPTED : IssueSupportStatus.DENIED);
        updateStatusIssue();

        showToast(message);
    }

    @Override
    public void onRequestNotAllow(String message) {
        showAlertDialog(message);
    }

    /**
     * Vibrates for 100 ms, through VibrationEffect on API 26 and later. The default notification
     * sound plays only when a vibrator service exists, and any error while playing it is printed
     * and ignored.
     */
    private void vibrator() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        if (v != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            else
                v.vibrate(100);

            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        setActivity(null);

        super.onStop();
    }

    /**
     * Opens the profile screen with the tapped avatar and the counterpart id as engineer_id, but
     * only when getTargetId returns a positive id.
     */
    @Override
    public void onViewProfile(String avatar) {
        int targetId = getTargetId();
        if (targetId > 0) {
            Intent intent = new Intent(this, MechanicProfileActivity.class);
            intent.putExtra("avatar", avatar);
            intent.putExtra("engineer_id", targetId);
            startActivity(intent);
        }
    }
}
