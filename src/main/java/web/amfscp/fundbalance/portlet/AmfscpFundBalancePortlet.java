/*
 * Renders the fund balance view for the signed-in user. Each render runs a security check, stores
 * a CSRF token for the page and loads the user's fund list by screen name. It then trims the list
 * to the initial display size and sets the base of the policy detail link. Any exception is logged
 * and the view is still rendered, so the page may then lack some or all of these attributes.
 */
package web.amfscp.fundbalance.portlet;

import api.common.amfscp.util.CSRFValidationUtil;
import api.common.amfscp.util.SecurityHandlerUtil;
import api.common.amfscp.util.SiteURLUtil;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.ListUtil;
import com.liferay.portal.kernel.util.WebKeys;

import java.io.IOException;
import java.util.List;

import javax.portlet.Portlet;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.osgi.service.component.annotations.Component;

import web.amfscp.fundbalance.constants.AmfscpFundBalancePortletKeys;
import web.amfscp.fundbalance.constants.FundBalanceConstants;
import web.amfscp.fundbalance.dto.FundBalanceDto;
import web.amfscp.fundbalance.util.FundBalanceUtil;

@Component(
	immediate = true,
	property = {
		"com.liferay.portlet.display-category="+ AmfscpFundBalancePortletKeys.CATEGORY,
		"com.liferay.portlet.header-portlet-css=/css/main.css",
		"com.liferay.portlet.instanceable=false",
		"javax.portlet.display-name="+AmfscpFundBalancePortletKeys.DISPLAY_NAME,
		"javax.portlet.init-param.template-path=/",
		"javax.portlet.init-param.view-template=/view.jsp",
		"javax.portlet.name=" + AmfscpFundBalancePortletKeys.FUNDBALANCE,
		"javax.portlet.resource-bundle=content.Language",
		"javax.portlet.security-role-ref=power-user,user",
		"javax.portlet.version=3.0"
	},
	service = Portlet.class
)
public class AmfscpFundBalancePortlet extends MVCPortlet {
	
	private static final Log log = LogFactoryUtil.getLog(AmfscpFundBalancePortlet.class);
	
	@Override
	public void render(RenderRequest renderRequest, RenderResponse renderResponse) throws IOException, PortletException {
	
		try {
			// validate security
			SecurityHandlerUtil.check(renderRequest, renderResponse, true);
	
			ThemeDisplay themeDisplay = (ThemeDisplay) renderRequest.getAttribute(WebKeys.THEME_DISPLAY);
			
			// set CSRF Token
			String authToken = CSRFValidationUtil.authToken(renderRequest);
			// The resource filter validates incoming requests against an authToken parameter,
			// which is how this token is checked later.
			renderRequest.setAttribute("authToken", authToken);
			
			// Passes true, whereas the search command passes false in the same call.
			List<FundBalanceDto> listFund = FundBalanceUtil.getFundBalanceList(renderRequest, themeDisplay.getUser().getScreenName(), true);
			
			// get isMore from listFund size, MAX_INIT_SIZE: 3
			boolean isMore = false;
			// Only the last entry is dropped. For example, 4 funds leave 3 and set isMore true,
			// while 3 or fewer are kept as they are with isMore false. The list returned must
			// allow remove for this to work.
			if (ListUtil.isNotEmpty(listFund) && listFund.size() > FundBalanceConstants.MAX_INIT_SIZE) {
				listFund.remove(listFund.size() - 1);
				isMore = true;
			}
			
			String url = SiteURLUtil.getBasePath(renderRequest, true);

			// The link ends with polisNo= and carries no value of its own.
			url = url.concat("/policy-detail?tab=detailFundRender&polisNo=");
			
			renderRequest.setAttribute("listFund", listFund);
			renderRequest.setAttribute("isMore", isMore);
			renderRequest.setAttribute("fundDetailUrl", url);
		} catch(Exception e) {
			log.error(e);
		}
		
		// This sits outside the try, so the view renders even after a failed check or lookup.
		super.render(renderRequest, renderResponse);
	}
}
