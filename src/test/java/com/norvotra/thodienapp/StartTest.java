/*
 * Starts the app from its manifest launcher and checks which screen it asks to open first: login
 * when the server is up, with the hotline from the server's settings stored and shown, login also
 * when the server is down, and home when a token and user are already saved.
 */
package com.norvotra.thodienapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.norvotra.thodienapp.screen.login.LoginActivity;

import org.junit.Test;

/** The app starts from its manifest, loads the server's settings and opens login or home. */
public class StartTest extends AppTest {

    @Test
    public void startStoresSettingsAndShowsLogin() {
        Intent next = waitForStartedActivity(launchApp());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("19006868", PrefUtil.getHotline(app()));
        Activity login = launch(next);
        assertEquals("19006868", ((TextView) login.findViewById(R.id.login_button_call)).getText().toString());
    }

    @Test
    public void startWithTheServerDownStillShowsLogin() {
        // The settings request then fails, yet start still moves on to login.
        server.stop();
        Intent next = waitForStartedActivity(launchApp());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startWithAStoredLoginOpensHome() {
        // A token and user JSON in preferences count as a logged-in session.
        PrefUtil.saveAccessToken(app(), "token");
        PrefUtil.saveLoginUser(app(), "{\"id\":1}");
        Intent next = waitForStartedActivity(launchApp());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
