/*
 * Runs each of the three database lookups against the rows loaded at startup, covering a hit and a
 * miss for each.
 */
package svc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.PortalStandIn;

import svc.amfs.parameter.maintenance.service.ParameterMaintenanceGroupLocalServiceUtil;
import svc.amfs.product.service.ProductLocalServiceUtil;
import svc.amfscp.loyalty.dto.PolicyDto;
import svc.amfscp.loyalty.service.LoyaltyLocalServiceUtil;

/** The three lookups on H2, created from the shipped tables.sql and filled from stubs/data.sql. */
public class ServiceLookupsTest {

	@BeforeAll
	public static void start() throws Exception {
		// Creates the in-memory H2 schema and its data once for the JVM.
		PortalStandIn.start();
	}

	@Test
	public void policiesByOwnersScreenName() throws Exception {
		List<String> numbers = LoyaltyLocalServiceUtil.getPolicyByUsername("siti").stream().map(PolicyDto::getPolicyNumber).collect(Collectors.toList());

		// The numbers come ordered by policyNumber, as the query's ORDER BY requires.
		assertEquals(List.of("517-0000006", "517-0000099"), numbers);
		// An unknown screen name gives an empty list, not null.
		assertTrue(LoyaltyLocalServiceUtil.getPolicyByUsername("nobody").isEmpty());
	}

	@Test
	public void productsByPlanCode() throws Exception {
		assertEquals("Maxi Saver", ProductLocalServiceUtil.getProductByPlanCode("HONMS").get(0).getProductNameAtWebsite());
		// A plan code without rows gives an empty list.
		assertTrue(ProductLocalServiceUtil.getProductByPlanCode("HONPK").isEmpty());
	}

	@Test
	public void parameterGroupByCode() throws Exception {
		// The rate is stored as description text, not as a number.
		assertEquals("15500", ParameterMaintenanceGroupLocalServiceUtil.findByCode("IDR_RATE").getDescription());
		// findByCode returns null when no row has the code.
		assertNull(ParameterMaintenanceGroupLocalServiceUtil.findByCode("EUR_RATE"));
	}

}
