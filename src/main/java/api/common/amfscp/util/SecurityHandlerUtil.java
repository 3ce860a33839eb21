/*
 * Throws PrincipalException when a request may not proceed: renders need a signed-in company admin
 * or a user in the Customer role, and other requests need three true flag parameters.
 */
package api.common.amfscp.util;

import com.liferay.portal.kernel.security.auth.PrincipalException;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.WebKeys;

import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;

public class SecurityHandlerUtil {

	public static final String ROLE_CUSTOMER = "Customer";

	public static void check(PortletRequest request, PortletResponse response, boolean isRender) throws PrincipalException {
		if (isRender) {
			// Expects the portal to have set the theme display attribute on the request.
			ThemeDisplay themeDisplay = (ThemeDisplay) request.getAttribute(WebKeys.THEME_DISPLAY);

			if (!themeDisplay.isSignedIn()) {
				throw new PrincipalException("User is not signed in");
			}

			if (!themeDisplay.getPermissionChecker().isCompanyAdmin() && !request.isUserInRole(ROLE_CUSTOMER)) {
				throw new PrincipalException("User is not authorized");
			}

			return;
		}

		// The flags are checked in this order and the first false one is named; a missing
		// parameter reads as false, and a flag set through OverrideResourceRequestParam hides the
		// client's parameter of that name.
		for (String flag : new String[] {"isAuthorized", "validCSRF", "xssPass"}) {
			if (!ParamUtil.getBoolean(request, flag)) {
				throw new PrincipalException("Security check failed: " + flag);
			}
		}
	}

}
