package com.obnezo.auth.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obnezo.common.network.DtcApiException;
import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

import stubserver.ReplacementServer;

/** Login, confirm code and auth challenge through the program's sign-in API against the replacement server. */
public class DtcAuthLoginTest {
    private ReplacementServer server;
    private DtcAuthModifyingApi api;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startAndPointAppAtIt();
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty(ReplacementServer.BASE_URL_PROPERTY))
                .client(new OkHttpClient())
                .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().build()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(DtcAuthModifyingApi.class);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private String requestCode(String input) {
        return api.requestSmsCode(new DtcAuthModifyingApi.CodeRequestBody(
                "net.synovo.um.android.bossrevapp", "1", "US", input, null, null, "en", "install-1"))
                .blockingGet().getMsisdn();
    }

    private SessionResponse confirm(String msisdn, String code) {
        return api.confirmCode(new DtcAuthModifyingApi.ConfirmCodeBody(
                "net.synovo.um.android.bossrevapp", msisdn, code, "install-1")).blockingGet();
    }

    @Test
    public void loginWithTheIssuedCodeOpensASession() {
        String msisdn = requestCode("(202) 555-0147");
        assertEquals("12025550147", msisdn);
        try {
            confirm(msisdn, "000000".equals(server.pendingCodeFor(msisdn)) ? "111111" : "000000");
            fail("a wrong code was accepted");
        } catch (HttpException e) {
            assertEquals(400, new DtcApiException(e).getStatusCode());
        }
        SessionResponse session = confirm(msisdn, server.pendingCodeFor(msisdn));
        assertEquals("new", session.getAccountStatus());
        assertFalse(session.getAccessToken().isEmpty());
        assertFalse(Boolean.TRUE.equals(session.getAuthChallenge()));
    }

    @Test
    public void accountWithACardMustPassTheAuthChallenge() {
        server.putCardOnFile("12025550148", "4242", "123");
        String msisdn = requestCode("2025550148");
        SessionResponse session = confirm(msisdn, server.pendingCodeFor(msisdn));
        assertTrue(session.getAuthChallenge());
        try {
            api.submitAuthChallenge("net.synovo.um.android.bossrevapp", session.getAccessToken(),
                    new DtcAuthModifyingApi.AuthChallengeRequest("credit_card", "123", "1111")).blockingGet();
            fail("wrong last four digits were accepted");
        } catch (HttpException e) {
            assertEquals(712, new DtcApiException(e).getErrorCode());
        }
        SessionResponse passed = api.submitAuthChallenge("net.synovo.um.android.bossrevapp", session.getAccessToken(),
                new DtcAuthModifyingApi.AuthChallengeRequest("credit_card", "123", "4242")).blockingGet();
        assertNotNull(passed.getProfileId());
        assertFalse(passed.getAuthChallenge());
    }
}
