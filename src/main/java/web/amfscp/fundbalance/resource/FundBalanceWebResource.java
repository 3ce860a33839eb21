/*
 * Serves the /search resource command of the fund balance portlet as JSON. It opens the response
 * writer, runs the security check, loads the user's fund list and writes an object with status 200
 * and a list holding one entry per fund. Any exception, including a null list, is logged and
 * answered with status 500 and the exception message instead. The finally block flushes and closes
 * the writer on both paths.
 */
package web.amfscp.fundbalance.resource;

import static web.amfscp.fundbalance.constants.MVCCommandNames.SEARCH;

import api.common.amfscp.util.SecurityHandlerUtil;

import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCResourceCommand;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;

import java.io.PrintWriter;
import java.util.List;

import javax.portlet.PortletException;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;

import org.osgi.service.component.annotations.Component;

import web.amfscp.fundbalance.constants.AmfscpFundBalancePortletKeys;
import web.amfscp.fundbalance.dto.FundBalanceDto;
import web.amfscp.fundbalance.util.FundBalanceUtil;

@Component(
	    property = { 
	    		"javax.portlet.name=" + AmfscpFundBalancePortletKeys.FUNDBALANCE, 
	    		"mvc.command.name="+SEARCH
	    }, 
	    service = MVCResourceCommand.class, 
	    immediate = true
)
public class FundBalanceWebResource implements MVCResourceCommand{

	private static Log log = LogFactoryUtil.getLog(FundBalanceWebResource.class);
	
	@Override
	public boolean serveResource(ResourceRequest resourceRequest, ResourceResponse resourceResponse) throws PortletException {
		
		PrintWriter pw = null;
		ThemeDisplay themeDisplay = (ThemeDisplay) resourceRequest.getAttribute(WebKeys.THEME_DISPLAY);
		
		try {
			resourceResponse.setContentType("application/json");
			
			if (Validator.isNotNull(resourceResponse)) {
				pw = resourceResponse.getWriter();
			}
			
			// The check runs after the writer is open, so if it throws, the failure is still
			// answered with the 500 JSON from the catch block.
			SecurityHandlerUtil.check(resourceRequest, resourceResponse, false);
			
			List<FundBalanceDto> listFund = FundBalanceUtil.getFundBalanceList(resourceRequest, themeDisplay.getUser().getScreenName(), false);
			
			JSONArray jsonArray = JSONFactoryUtil.createJSONArray();
			
			// Only the text totals are sent; fundBalance, unitValue and urlDetail are left out,
			// and the plan code key is spelled planCD.
			listFund.stream().forEach(x -> {
				JSONObject obj = JSONFactoryUtil.createJSONObject();
				obj.put("policyNo", x.getPolicyNo() );
				obj.put("planCD", x.getPlanCd() );
				obj.put("name", x.getProduct() );
				obj.put("shortName", x.getProductShort() );
				obj.put("totalUnit", x.getTotalUnit() );
				obj.put("totalBalance", x.getTotalBalance());
				obj.put("currency", x.getCurrency());
				jsonArray.put(obj);
			});
			
		    JSONObject jsonResponse = JSONFactoryUtil.createJSONObject();
            jsonResponse.put("status", 200);
            jsonResponse.put("list", jsonArray);
            
            if (Validator.isNotNull(pw)) {
                pw.println(jsonResponse.toString());
            }
			
		} catch (Exception e) {
			log.error("Error while get all fund balance data: " + e.getMessage(), e);
			
            JSONObject jsonResponse = JSONFactoryUtil.createJSONObject();
            jsonResponse.put("status", 500);
            jsonResponse.put("errorMessage", e.getMessage());
            
            if (Validator.isNotNull(resourceResponse)) {
                // A second failure while writing the error body is swallowed, so the catch block
                // still returns.
                try {
                    pw = resourceResponse.getWriter();
                    pw.println(jsonResponse.toString());
                } catch (Exception ie) {}
            }
            
            // Returning here still runs the finally block, which flushes and closes the writer.
            return true;
			
		} finally {
			if (Validator.isNotNull(pw)) {
				pw.flush();
				pw.close();
			}
		}		
		// Reached only after a successful response; the error path returns true instead.
		return false;
	}

}
