/*
 * Exercises both branches of SecurityHandlerUtil.check: renders by sign-in and role, and resources
 * by the three flags, which OverrideResourceRequestParam places over the client-sent values.
 */
package api.common.amfscp.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import api.common.amfscp.override.OverrideResourceRequestParam;

import com.liferay.portal.kernel.security.auth.PrincipalException;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.WebKeys;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockRenderRequest;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockRenderResponse;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockResourceRequest;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockResourceResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.portlet.ResourceRequest;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.PortalStandIn;

public class SecurityHandlerUtilTest {

	@BeforeAll
	public static void start() throws Exception {
		// Sets up the portal statics that the render branch reads; start returns at once after its
		// first run.
		PortalStandIn.start();
	}

	@Test
	public void renderNeedsASignedInCustomerOrAdmin() {
		// A Customer who is made signed-out must fail on sign-in before the role check is reached.
		MockRenderRequest signedOut = new PortalStandIn("budi", "Customer", Locale.US).renderRequest();
		((ThemeDisplay) signedOut.getAttribute(WebKeys.THEME_DISPLAY)).setSignedIn(false);

		assertEquals("User is not signed in", assertThrows(PrincipalException.class, () -> render(signedOut)).getMessage());
		// Role "none" makes a user who is neither a company admin nor in the Customer role.
		assertEquals("User is not authorized", assertThrows(PrincipalException.class, () -> render(new PortalStandIn("budi", "none", Locale.US).renderRequest())).getMessage());
		// admin passes through the permission checker without the Customer role, which
		// PortalStandIn adds only for Customer.
		assertDoesNotThrow(() -> render(new PortalStandIn("budi", "admin", Locale.US).renderRequest()));
		assertDoesNotThrow(() -> render(new PortalStandIn("budi", "Customer", Locale.US).renderRequest()));
	}

	@Test
	public void resourceNeedsEveryFilterFlag() {
		for (String flag : new String[] {"isAuthorized", "validCSRF", "xssPass"}) {
			// The flags are copied into a HashMap because Map.of is immutable; each pass turns one
			// flag false, and the message must name exactly that flag.
			Map<String, Object> flags = new HashMap<>(Map.of("isAuthorized", true, "validCSRF", true, "xssPass", true));
			flags.put(flag, false);
			ResourceRequest request = filtered(flags);

			assertEquals("Security check failed: " + flag, assertThrows(PrincipalException.class, () -> resource(request)).getMessage());
		}

		// With all three flags true, check returns normally.
		assertDoesNotThrow(() -> resource(filtered(Map.of("isAuthorized", true, "validCSRF", true, "xssPass", true))));
	}

	@Test
	public void filterFlagsOverrideWhatTheClientSent() {
		// Only isAuthorized is overridden, so validCSRF, absent from the map, falls back to the
		// client's "true".
		ResourceRequest request = filtered(Map.of("isAuthorized", false));

		assertEquals("false", request.getParameter("isAuthorized"));
		assertEquals("true", request.getParameter("validCSRF"));
	}

	/** A request whose client sent every flag as true, after the filter set its own. */
	private static ResourceRequest filtered(Map<String, Object> flags) {
		// The client claims every flag is true, so a failure can only come from the override map.
		MockResourceRequest request = new MockResourceRequest();
		request.setParameter("isAuthorized", "true");
		request.setParameter("validCSRF", "true");
		request.setParameter("xssPass", "true");

		return new OverrideResourceRequestParam(request, flags);
	}

	/**
	 * Passing isRender as true selects the role branch; resource below passes false and so selects
	 * the flag branch.
	 */
	private static void render(MockRenderRequest request) throws PrincipalException {
		SecurityHandlerUtil.check(request, new MockRenderResponse(), true);
	}

	private static void resource(ResourceRequest request) throws PrincipalException {
		SecurityHandlerUtil.check(request, new MockResourceResponse(), false);
	}

}
