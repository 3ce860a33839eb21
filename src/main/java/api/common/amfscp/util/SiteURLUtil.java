package api.common.amfscp.util;

import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.WebKeys;

import javax.portlet.RenderRequest;

public class SiteURLUtil {

	public static String getBasePath(RenderRequest request, boolean privateLayout) {
		ThemeDisplay themeDisplay = (ThemeDisplay) request.getAttribute(WebKeys.THEME_DISPLAY);

		String pagesPath = privateLayout ? themeDisplay.getPathFriendlyURLPrivateGroup() : themeDisplay.getPathFriendlyURLPublic();

		return themeDisplay.getPortalURL() + pagesPath + themeDisplay.getSiteGroup().getFriendlyURL();
	}

}
