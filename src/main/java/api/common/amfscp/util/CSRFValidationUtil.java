/*
 * Issues one random token per portlet session on render, and accepts a resource request only if it
 * carries that same token, shared through the SESSION_TOKEN session attribute.
 */
package api.common.amfscp.util;

import com.liferay.portal.kernel.util.Validator;

import java.security.SecureRandom;
import java.util.Base64;

import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.ResourceRequest;

public class CSRFValidationUtil {

	public static final String SESSION_TOKEN = "AMFSCP_CSRF_TOKEN";

	private static final SecureRandom random = new SecureRandom();

	public static String authToken(RenderRequest request) {
		PortletSession session = request.getPortletSession();
		String token = (String) session.getAttribute(SESSION_TOKEN);

		// One token per session: 24 random bytes encode to 32 URL-safe Base64 characters without
		// padding.
		if (Validator.isNull(token)) {
			byte[] bytes = new byte[24];
			random.nextBytes(bytes);
			token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
			session.setAttribute(SESSION_TOKEN, token);
		}

		return token;
	}

	public static boolean isValidRequest(ResourceRequest request, String authToken) {
		// Passing false avoids creating a session; without one, or with an empty token, the
		// request fails.
		PortletSession session = request.getPortletSession(false);

		if (Validator.isNull(authToken) || session == null) {
			return false;
		}

		return authToken.equals(session.getAttribute(SESSION_TOKEN));
	}

}
