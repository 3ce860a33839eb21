/*
 * Reports a request as development only when its server name is exactly localhost.
 */
package api.common.amfscp.util;

import javax.portlet.PortletRequest;

public class CommonUtil {

	public static final String DEV_SERVER_NAME = "localhost";

	public static boolean isDev(PortletRequest request) {
		return DEV_SERVER_NAME.equals(request.getServerName());
	}

}
