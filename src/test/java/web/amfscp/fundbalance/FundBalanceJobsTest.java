/*
 * Drives the fund balance portlet end to end through PortalStandIn: the render output, the /search
 * resource, refusals by the security flags, the development fallback and a policy the EIP service
 * does not know.
 */
package web.amfscp.fundbalance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import api.common.amfscp.util.CSRFValidationUtil;

import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockRenderRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.PortalStandIn;

import web.amfscp.fundbalance.dto.FundBalanceDto;
import web.amfscp.fundbalance.util.FundBalanceUtil;

/** Each job, through the portal stand-in, the EIP stand-in and the sample data in stubs/. */
public class FundBalanceJobsTest {

	private static final Locale INDONESIA = Locale.forLanguageTag("id-ID");

	@BeforeAll
	public static void start() throws Exception {
		PortalStandIn.start();
	}

	@Test
	public void renderShowsTheThreeLargestBalances() throws Exception {
		MockRenderRequest request = new PortalStandIn("budi", "Customer", INDONESIA).renderRequest();

		assertEquals("/view.jsp", PortalStandIn.render(request).getIncludedUrl());

		@SuppressWarnings("unchecked")
		List<FundBalanceDto> listFund = (List<FundBalanceDto>) request.getAttribute("listFund");

		// Render keeps only three rows, largest balance first, and leaves 517-0000003 for /search.
		assertEquals(List.of("517-0000001", "517-0000002", "517-0000004"), listFund.stream().map(FundBalanceDto::getPolicyNo).collect(Collectors.toList()));
		assertEquals("Rp", listFund.get(0).getCurrency());
		// The balance is formatted with id-ID grouping and two decimals, after the currency code
		// is mapped to Rp.
		assertEquals("7.156.481,10", listFund.get(0).getTotalBalance());
		// isMore is true because the user has more balances than the three shown.
		assertEquals(true, request.getAttribute("isMore"));
		// fundDetailUrl is the private site URL from SiteURLUtil, followed by the detail page and
		// the tab query, and it ends in polisNo=.
		assertEquals("http://localhost:8080/group/customer/policy-detail?tab=detailFundRender&polisNo=", request.getAttribute("fundDetailUrl"));
	}

	@Test
	public void searchAnswersEveryBalance() throws Exception {
		JSONObject json = search(new PortalStandIn("budi", "Customer", INDONESIA), Map.of());

		assertEquals(200, json.getInt("status"));
		// All four balances come back, in the same order as the render's first three.
		assertEquals(List.of("517-0000001", "517-0000002", "517-0000004", "517-0000003"), policyNos(json.getJSONArray("list")));
		// USD is not a rupiah code, so the trimmed currency code is kept.
		assertEquals("USD", json.getJSONArray("list").getJSONObject(3).getString("currency"));
	}

	@Test
	public void filterRefusesForgedTokenMarkupAndNonCustomers() throws Exception {
		PortalStandIn customer = new PortalStandIn("budi", "Customer", INDONESIA);

		// isAuthorized is checked first and holds for a customer, so only the forged token can
		// fail.
		assertRefused("validCSRF", search(customer, Map.of("authToken", "forged")));
		// The real token is added, so only the markup in q can fail.
		assertRefused("xssPass", search(customer, Map.of("q", "<img src=x onerror=alert(1)>")));

		PortalStandIn other = new PortalStandIn("budi", "none", INDONESIA);
		// A valid token is issued, so the refusal comes from the missing role alone.
		String authToken = CSRFValidationUtil.authToken(other.renderRequest());

		assertRefused("isAuthorized", JSONFactoryUtil.createJSONObject(PortalStandIn.serveResource(other.resourceRequest(Map.of("authToken", authToken)))));
	}

	@Test
	public void developmentPortalGivesBuiltInPoliciesToUsersWithoutAny() throws Exception {
		// newcomer owns no policies, and on localhost the development fallback supplies five.
		JSONObject json = search(new PortalStandIn("newcomer", "Customer", Locale.US), Map.of());

		assertEquals(200, json.getInt("status"));
		assertEquals(5, json.getJSONArray("list").length());

		MockRenderRequest production = new PortalStandIn("newcomer", "Customer", Locale.US).renderRequest();
		// Any other server name is not development, so a user without policies gets null.
		production.setServerName("portal.example");

		assertNull(FundBalanceUtil.getFundBalanceList(production, "newcomer", false));
	}

	@Test
	public void policyUnknownToTheEIPIsLeftOut() throws Exception {
		JSONObject json = search(new PortalStandIn("siti", "Customer", INDONESIA), Map.of());

		// siti owns 517-0000006 and 517-0000099, but the EIP service answers only for the first,
		// so the second is dropped.
		assertEquals(List.of("517-0000006"), policyNos(json.getJSONArray("list")));
	}

	/** Renders first, as the page does, then sends /search with the token issued. */
	private static JSONObject search(PortalStandIn user, Map<String, String> params) throws Exception {
		// Rendering first stores the session's token in the authToken attribute.
		MockRenderRequest request = user.renderRequest();
		PortalStandIn.render(request);

		Map<String, String> all = new HashMap<>(params);
		// putIfAbsent lets a caller send a forged token instead.
		all.putIfAbsent("authToken", (String) request.getAttribute("authToken"));

		return JSONFactoryUtil.createJSONObject(PortalStandIn.serveResource(user.resourceRequest(all)));
	}

	private static void assertRefused(String flag, JSONObject json) {
		// A refusal is answered as JSON with status 500, the PrincipalException message and no
		// list.
		assertEquals(500, json.getInt("status"));
		assertEquals("Security check failed: " + flag, json.getString("errorMessage"));
		assertFalse(json.has("list"));
	}

	private static List<String> policyNos(JSONArray rows) {
		List<String> policyNos = new ArrayList<>();

		for (int i = 0; i < rows.length(); i++) {
			policyNos.add(rows.getJSONObject(i).getString("policyNo"));
		}

		assertTrue(policyNos.size() > 0);

		return policyNos;
	}

}
