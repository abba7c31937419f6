/*
 * Checks how the API base class reports results against the local server: code zero delivers data,
 * an error code reaches failure and shows a toast only with a context, and unparseable or absent
 * responses get their own codes. Answer sets a code on either outcome, which lets send block until
 * the request completes.
 */
package net.quanotec.app.jdguanjiaEngineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import net.quanotec.app.jdguanjiaEngineer.api.API;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.server.ApiServer;
import net.quanotec.utils.exception.HttpException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules every request rests on: the answer's code, and no or unreadable answers. */
public class ApiTest extends AppTest {

    /** Keeps what a request answered. */
    private static class Answer extends API<String> {
        String data;
        String code;

        /**
         * Without a context the request still runs, so the test can compare its toast behaviour
         * with and without one.
         */
        Answer(boolean withContext) {
            super(withContext ? context() : null);
        }

        @Override
        public void success(String t) {
            data = t;
            // Success has no code of its own; "0" is stored so the wait in send can end on success
            // too.
            code = "0";
        }

        @Override
        public void failure(HttpException error, String code) {
            this.code = code;
        }

        Answer send(String type, String command, String tel) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("command", command);
            params.put("tel", tel);
            // The request completes asynchronously, so send pumps the main looper until success or
            // failure has set a code.
            request(type, params, String.class);
            waitFor(new Callable<Boolean>() {

                @Override
                public Boolean call() {
                    return code != null;
                }
            });
            return this;
        }
    }

    @Test
    public void codeZeroHandsTheDataOn() {
        Answer answer = new Answer(true).send("api", "SendVerify", ApiServer.ENGINEER_TEL);
        assertEquals(server.lastVerifyCode(ApiServer.ENGINEER_TEL), answer.data);
    }

    @Test
    public void errorCodeFailsAndIsToldOnlyWithAContext() {
        // No toast has been shown yet in this test, so a null latest toast proves the contextless
        // failure stayed silent.
        assertEquals("1002", new Answer(false).send("api", "SendVerify", null).code);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("1002", new Answer(true).send("api", "SendVerify", null).code);
        assertEquals(Constants.ERROR.ERROR_MAP.get(1002), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableAnswerIsAJsonError() {
        String image = server.engineer(ApiServer.ENGINEER_ID).image;
        // Strips the base URL from the engineer's image address to get a path on the same server
        // whose body does not parse as the expected answer.
        String path = image.substring(server.getBaseUrl().length());
        assertEquals(Constants.ERROR.JSON_ERROR, new Answer(true).send(path, "", "").code);
    }

    @Test
    public void noAnswerIsNoResponse() {
        server.stop();
        try {
            assertEquals(Constants.ERROR.NO_RESPONSE, new Answer(true).send("api", "SendVerify", "").code);
        } finally {
            // Restarted in finally so the field points at a running server again even when the
            // assertion throws.
            server = ApiServer.startForAppUrl();
        }
    }
}
