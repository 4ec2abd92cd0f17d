/*
 * Covers engineers helping on each other's requests: the main engineer finds a supporter, invites
 * them with a shared amount and chats with them, while the invited engineer accepts or declines
 * from the request or the chat. Screens are driven with the inherited helpers and results checked
 * on the server's stored issue fields. post and accessToken act as a second device by calling the
 * API over OkHttp, and a socket.io client joins the chat as the other member, so changes made
 * outside the app can be seen arriving in it.
 */
package com.norvotra.thodienapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvotra.thodienapp.common.dialog.AcceptSupporterDialog;
import com.norvotra.thodienapp.common.dialog.InviteSupporterDialog;
import com.norvotra.thodienapp.screen.chat.ChatSupporterAvt;
import com.norvotra.thodienapp.screen.chat.ReloadChatEvent;
import com.norvotra.thodienapp.screen.detail_request.avt.DetailRequestAct;
import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.norvotra.thodienapp.screen.issue_list_supporter.ListSupporterIssueAct;
import com.norvotra.thodienapp.screen.mechanic_profile.MechanicProfileActivity;
import com.norvotra.thodienapp.screen.search_supporter.SearchSuppoterAct;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

import io.socket.client.IO;
import io.socket.client.Socket;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Supporters, their invitations, and the chat about a request. */
public class SupporterTest extends AppTest {

    /** Posts to the API server as another device would, and returns the reply's data. */
    private static JsonObject post(String path, String... pairs) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // pairs alternate name and value; an odd count reads past the end and throws, as with
        // three arguments, where index 3 is asked for.
        for (int i = 0; i < pairs.length; i += 2) form.add(pairs[i], pairs[i + 1]);
        Request request = new Request.Builder().url(app().getString(R.string.api_server_url) + path).post(form.build()).build();
        // The call runs synchronously on the test thread; a reply without a data member gives
        // null, so the caller's get would throw.
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    private static String accessToken(String user, String password) throws Exception {
        // The login reply's access_token is passed to the chat socket and the invitation endpoint
        // on behalf of the second engineer.
        return post("/engineer/login", "field", user, "password", password).get("access_token").getAsString();
    }

    private static boolean shown(ChatSupporterAvt chat, int id) {
        return chat.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The invitation dialog of a chat, once it has opened the keyboard as it does. */
    private static View inviteDialog(ChatSupporterAvt chat) {
        waitFor("the choose button", () -> shown(chat, R.id.btn_choose));
        click(chat, R.id.btn_choose);
        View dialog = waitForDialog(chat, InviteSupporterDialog.class);
        // The dialog opens the keyboard; 100 ms of looper time lets that settle before the caller
        // types or clicks in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return dialog;
    }

    /** The chat of the request's main engineer with the supporter it is about, from the request. */
    private static ChatSupporterAvt chatFromList(DetailRequestAct detail, String supporter) {
        click(detail, R.id.btn_chat);
        ListSupporterIssueAct list = waitForScreen(detail, ListSupporterIssueAct.class);
        // The row's own chat button is clicked, since clicking the row itself opens the engineer's
        // profile, as the last test shows.
        click(row(list.findViewById(R.id.recycler_view), supporter).findViewById(R.id.btn_chat));
        return waitForScreen(list, ChatSupporterAvt.class);
    }

    @Test
    public void findAndInviteASupporter() throws Exception {
        HomeActivity home = logIn("thodien01", "matkhau123");
        DetailRequestAct detail = detail(home, 133);
        click(detail, R.id.btn_need_worker);
        ListSupporterIssueAct list = waitForScreen(detail, ListSupporterIssueAct.class);
        // Request 133 starts with no supporters, so the list shows its empty view.
        waitFor("the empty list", () -> list.findViewById(R.id.view_no_data).getVisibility() == View.VISIBLE);

        shadowOf(list).clickMenuItem(R.id.btn_add_supporter);
        SearchSuppoterAct search = waitForScreen(list, SearchSuppoterAct.class);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("bình", false);
        // The search runs after a delay; both the wall clock and the main looper are moved on by
        // 1.1 s, so the results are in whichever clock the delay uses.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(row(search.findViewById(R.id.recycler_view), "Trần Bình"));

        ChatSupporterAvt chat = waitForScreen(search, ChatSupporterAvt.class);
        View dialog = inviteDialog(chat);
        ((TextView) dialog.findViewById(R.id.et_amount)).setText("150000");
        click(dialog.findViewById(R.id.btn_ok));
        waitForToast("Đã gửi lời mời tới thợ Trần Bình");
        // The server keeps the supporter as JSON text, checked here for the amount typed in the
        // dialog.
        assertTrue(server.issueField(133, "supporter").contains("\"shared_amount\":150000"));

        // The list behind the chat updates too, its row showing the invited status.
        View invited = row(list.findViewById(R.id.recycler_view), "Trần Bình");
        waitFor("the invited state", () -> app().getString(R.string.supporter_invited)
                .equals(((TextView) invited.findViewById(R.id.tv_status)).getText().toString()));
    }

    @Test
    public void theSharedAmountMustBeGivenAndBelowTheOperationAmount() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        // The chat is opened directly with extras for engineer 2 on request 133 and the invite
        // flag, skipping the search.
        ChatSupporterAvt chat = launch(new Intent(home, ChatSupporterAvt.class)
                .putExtra("target_id", 2).putExtra("issue_id", 133).putExtra("invite_supporter", true));
        View dialog = inviteDialog(chat);
        // An empty amount and one too large give two different toasts, and neither stores a
        // supporter.
        click(dialog.findViewById(R.id.btn_ok));
        waitForToast(app().getString(R.string.tien_share_khong_hop_le_2));
        ((TextView) dialog.findViewById(R.id.et_amount)).setText("400000");
        click(dialog.findViewById(R.id.btn_ok));
        waitForToast(app().getString(R.string.tien_share_khong_hop_le));
        assertNull(server.issueField(133, "supporter"));
    }

    @Test
    public void chatWithTheSupporterOnBothSides() throws Exception {
        HomeActivity home = logIn("thodien01", "matkhau123");
        ChatSupporterAvt chat = chatFromList(detail(home, 139), "Trần Bình");
        RecyclerView messages = chat.findViewById(R.id.chat_view);
        row(messages, "Tin nhắn 22");
        // The newest 20 messages come first; after laying the list out so it can scroll, scrolling
        // far up loads the older page and the count reaches 22.
        assertEquals(20, messages.getAdapter().getItemCount());
        layOut(messages);
        messages.scrollBy(0, -100000);
        waitFor("the older page", () -> messages.getAdapter().getItemCount() == 22);

        type(chat, R.id.txt_message, "Tôi đang tới");
        click(chat, R.id.btn_send);
        row(messages, "Tôi đang tới");

        Socket other = IO.socket(app().getString(R.string.chat_server_url));
        try {
            other.connect();
            waitFor("the other member's connection", other::connected);
            // The other member sends as engineer 2 in conversation k139-2 with its own token, and
            // the message must reach this chat over the socket; the finally closes the socket even
            // when the wait fails.
            JSONObject message = new JSONObject().put("appId", "homecare").put("type", "engineer").put("userId", 2)
                    .put("conversationId", "k139-2").put("accessToken", accessToken("thodien02", "matkhau456"))
                    .put("body", "Anh mang thêm dây nhé");
            other.emit("chat", message);
            row(messages, "Anh mang thêm dây nhé");
        } finally {
            other.close();
        }

        // The supporter declines through the API, and the reload event posted on the bus for
        // request 139 makes the chat show the event's text and offer choosing again.
        post("/issue/process-support-invite", "access_token", accessToken("thodien02", "matkhau456"),
                "issue_id", "139", "invite_id", "1", "accept", "0");
        EventBus.getDefault().post(new ReloadChatEvent(139, 25, "Thợ hỗ trợ đã từ chối"));
        waitForToast("Thợ hỗ trợ đã từ chối");
        waitFor("the choose button of a declined invitation", () -> shown(chat, R.id.btn_choose));
    }

    @Test
    public void withoutNetworkAMessageIsRefused() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        ChatSupporterAvt chat = chatFromList(detail(home, 139), "Trần Bình");
        row(chat.findViewById(R.id.chat_view), "Tin nhắn 22");
        // With no active network the message is refused locally with a toast.
        shadowOf(app().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        type(chat, R.id.txt_message, "Tôi đang tới");
        click(chat, R.id.btn_send);
        waitForToast(app().getString(R.string.mess_network_error));
    }

    @Test
    public void acceptAnInvitationFromTheRequest() {
        HomeActivity home = logIn("thodien02", "matkhau456");
        DetailRequestAct detail = detail(home, 139);
        // A pending invitation shows the view-detail label on the right-hand button.
        waitFor("the invitation", () -> app().getString(R.string.view_detail)
                .equals(((TextView) detail.findViewById(R.id.tv_btn_right)).getText().toString()));
        click(detail, R.id.btn_status_right);
        click(waitForDialog(detail, AcceptSupporterDialog.class).findViewById(R.id.btn_ok));
        waitForToast("Bạn đã nhận hỗ trợ yêu cầu này");
        // Accepting stores status 2 on the supporter and removes the button.
        assertTrue(server.issueField(139, "supporter").contains("\"status\":2"));
        waitFor("the invitation's button to go", () -> detail.findViewById(R.id.btn_status_right).getVisibility() != View.VISIBLE);
    }

    @Test
    public void declineAnInvitationInTheChat() {
        HomeActivity home = logIn("thodien02", "matkhau456");
        DetailRequestAct detail = detail(home, 139);
        click(detail, R.id.btn_chat);
        ChatSupporterAvt chat = waitForScreen(detail, ChatSupporterAvt.class);
        waitFor("the invitation", () -> shown(chat, R.id.invite_layout));
        click(chat, R.id.btn_cancel);
        // Declining needs a confirmation, and afterwards the request has no supporter.
        waitForDialogAndConfirm(chat, app().getString(R.string.mess_confirm_deny_supporter_invite));
        waitForToast("Bạn đã từ chối lời mời hỗ trợ");
        waitFor("the invitation to go", () -> !shown(chat, R.id.invite_layout));
        assertNull(server.issueField(139, "supporter"));
    }

    @Test
    public void anInvitationAnsweredElsewhereIsNoLongerOpen() throws Exception {
        HomeActivity home = logIn("thodien02", "matkhau456");
        DetailRequestAct detail = detail(home, 139);
        // The invitation is accepted through the API first, so the app's own accept meets an
        // invitation no longer open; confirming that dialog closes the screen.
        post("/issue/process-support-invite", "access_token", accessToken("thodien02", "matkhau456"),
                "issue_id", "139", "invite_id", "1", "accept", "1");
        click(detail, R.id.btn_status_right);
        click(waitForDialog(detail, AcceptSupporterDialog.class).findViewById(R.id.btn_ok));
        waitForDialogAndConfirm(detail, "Lời mời này không còn hiệu lực");
        waitFor("the screen to close", detail::isFinishing);
    }

    @Test
    public void viewAnInvitedEngineersProfile() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        DetailRequestAct detail = detail(home, 139);
        click(detail, R.id.btn_chat);
        ListSupporterIssueAct list = waitForScreen(detail, ListSupporterIssueAct.class);
        click(row(list.findViewById(R.id.recycler_view), "Trần Bình"));
        MechanicProfileActivity profile = waitForScreen(list, MechanicProfileActivity.class);
        waitFor("the engineer's name", () -> "Trần Bình".equals(((TextView) profile.findViewById(R.id.txt_mechanic_name)).getText().toString()));
        // Another engineer's profile hides the change-password button.
        assertEquals(View.GONE, profile.findViewById(R.id.btn_change_pass).getVisibility());
    }
}
