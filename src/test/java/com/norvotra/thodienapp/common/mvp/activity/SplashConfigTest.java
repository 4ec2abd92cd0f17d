package com.norvotra.thodienapp.common.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.screen.splash.SplashContact;
import com.norvotra.thodienapp.screen.splash.SplashPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** J02: the splash presenter loads /setting through APIService and APIClient. */
@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {

    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private boolean loadConfig() throws InterruptedException {
        final Context context = RuntimeEnvironment.getApplication();
        final CountDownLatch done = new CountDownLatch(1);
        SplashContact.ViewOps view = (SplashContact.ViewOps) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{SplashContact.ViewOps.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getActivityContext")) return context;
                    if (method.getName().equals("onLoadConfigDone")) done.countDown();
                    return null;
                });
        SplashPresenter presenter = new SplashPresenter();
        ((ActivityPresenter) presenter).setView(view);
        presenter.getConfig();
        return done.await(10, TimeUnit.SECONDS);
    }

    @Test
    public void getConfigStoresTheServersSettings() throws Exception {
        server = new StubServer().start();
        assertTrue(loadConfig());
        assertEquals("19006868", PrefUtil.getHotline(RuntimeEnvironment.getApplication()));
        assertEquals(2f, PrefUtil.getCreateQuotationTime(RuntimeEnvironment.getApplication()), 0f);
    }

    @Test
    public void getConfigEndsWhenTheServerIsDown() throws Exception {
        assertTrue(loadConfig());
    }
}
