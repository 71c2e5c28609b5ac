package com.brisavik.carpool;

import static org.junit.Assert.assertTrue;

import com.brisavik.carpool.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** Whether the chat server has the user connected now (its presence query). */
    static boolean online(String userId) {
        return AppRun.post("http://chat.carpool.example:9090/plugins/presence/status", "jid=" + userId + "@tdat&type=json")
                .contains("\"Available\"");
    }

    @Test
    public void loginSignsInToTheChatServer() {
        String[] me = AppRun.newUser("小明");
        MainActivity main = AppRun.login(me[0], me[1]);
        AppRun.waitFor(() -> online(me[2]));
    }
}
