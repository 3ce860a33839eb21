/*
 * Checks that tokens are issued once per session and that a resource request passes only with its
 * session's exact token.
 */
package api.common.amfscp.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.liferay.portletmvc4spring.test.mock.web.portlet.MockPortletSession;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockRenderRequest;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockResourceRequest;

import org.junit.jupiter.api.Test;

public class CSRFValidationUtilTest {

	@Test
	public void tokenIsIssuedOncePerSession() {
		MockRenderRequest request = new MockRenderRequest();
		String token = CSRFValidationUtil.authToken(request);

		// 24 random bytes give exactly 32 Base64 characters.
		assertTrue(token.length() >= 32);
		assertEquals(token, CSRFValidationUtil.authToken(request));
		// A new request comes with its own session, so it gets a different token.
		assertNotEquals(token, CSRFValidationUtil.authToken(new MockRenderRequest()));
	}

	@Test
	public void onlyTheSessionsTokenIsValid() {
		MockPortletSession session = new MockPortletSession();
		MockRenderRequest render = new MockRenderRequest();
		render.setSession(session);
		String token = CSRFValidationUtil.authToken(render);

		MockResourceRequest resource = new MockResourceRequest();
		// The resource request shares the render's session, as the requests of one browser session
		// would.
		resource.setSession(session);

		assertTrue(CSRFValidationUtil.isValidRequest(resource, token));
		assertFalse(CSRFValidationUtil.isValidRequest(resource, token + "x"));
		assertFalse(CSRFValidationUtil.isValidRequest(resource, ""));
		// A request without that session has no matching token and fails.
		assertFalse(CSRFValidationUtil.isValidRequest(new MockResourceRequest(), token));
	}

}
