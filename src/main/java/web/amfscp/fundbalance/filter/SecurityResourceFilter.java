/*
 * Runs before each resource request of the fund balance portlet and records three security checks
 * without rejecting anything. It checks whether the user is a company admin or holds the Customer
 * role, whether the authToken parameter passes CSRF validation, and whether each resource
 * parameter passes the XSS check. The results go into a map as isAuthorized, validCSRF and
 * xssPass. The request is wrapped in OverrideResourceRequestParam with that map before the chain
 * continues.
 */
package web.amfscp.fundbalance.filter;

import api.common.amfscp.override.OverrideResourceRequestParam;
import api.common.amfscp.util.CSRFValidationUtil;
import api.common.amfscp.util.XSSValidationUtil;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.security.permission.PermissionChecker;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.WebKeys;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.portlet.PortletException;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;
import javax.portlet.filter.FilterChain;
import javax.portlet.filter.FilterConfig;
import javax.portlet.filter.PortletFilter;
import javax.portlet.filter.ResourceFilter;

import org.osgi.service.component.annotations.Component;

import web.amfscp.fundbalance.constants.AmfscpFundBalancePortletKeys;

@Component(
		immediate = true,
		property = {
				"javax.portlet.name=" + AmfscpFundBalancePortletKeys.FUNDBALANCE
		},
		service = PortletFilter.class
)
public class SecurityResourceFilter implements ResourceFilter{

	private Log log = LogFactoryUtil.getLog(SecurityResourceFilter.class.getName());
	
	// No setup or teardown is needed because the filter keeps no state besides its logger.
	@Override
	public void init(FilterConfig filterConfig) throws PortletException {
		
	}
	
	@Override
	public void destroy() {
		
	}
	
	@Override
	public void doFilter(ResourceRequest request, ResourceResponse response, FilterChain chain)
			throws IOException, PortletException {
		
		ThemeDisplay themeDisplay = (ThemeDisplay) request
				.getAttribute(WebKeys.THEME_DISPLAY);
		
		Map<String, Object> newParam = new HashMap<String, Object>();
		
        log.debug("=== Security Resource Filter Start ===");
        boolean isAuthorized=false;
		// themeDisplay is used without a null check, so the filter expects the THEME_DISPLAY
		// attribute to be set on every resource request.
		PermissionChecker permissionChecker = themeDisplay.getPermissionChecker();
		boolean isAdmin = permissionChecker.isCompanyAdmin();
		boolean isCustomer = request.isUserInRole("Customer");
		// Either condition is enough: a Customer who is not a company admin still counts as
		// authorized.
		isAuthorized = isAdmin || isCustomer;
		newParam.put("isAuthorized", isAuthorized);

		boolean validCSRF = false;
		String authToken = ParamUtil.getString(request, "authToken");
		if (CSRFValidationUtil.isValidRequest(request, authToken)) {
			validCSRF = true;
		}
		newParam.put("validCSRF", validCSRF);

		// Starts true, so a request with no parameters passes. The loop stops at the first value
		// that fails the check.
		boolean xssPass = true;
		Set<String> names = request.getResourceParameters().getNames();
		for(String name : names){
			String param = request.getResourceParameters().getValue(name);
			if (!XSSValidationUtil.isValid(param)) {
				xssPass = false;
				break;
			}
		}
		newParam.put("xssPass", xssPass);
		
		log.debug("=== Security Resource Filter End === isAuthorized: " + isAuthorized + ", validCSRF: " + validCSRF + ", xssPass: " + xssPass);
		
		// Control always continues down the chain here; a false flag only travels with the wrapped
		// request.
		OverrideResourceRequestParam over = new OverrideResourceRequestParam(request, newParam);
		chain.doFilter(over, response);
	}
	
}
