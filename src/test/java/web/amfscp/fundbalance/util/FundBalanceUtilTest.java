/*
 * Checks the IDR rate fallback and the product-name shortening in the fund balance helpers,
 * editing the shared parameter table and then restoring it.
 */
package web.amfscp.fundbalance.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.liferay.portal.kernel.dao.jdbc.DataAccess;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.PortalStandIn;

import web.amfscp.fundbalance.dto.FundBalanceDto;

public class FundBalanceUtilTest {

	@BeforeAll
	public static void start() throws Exception {
		PortalStandIn.start();
	}

	@Test
	public void idrRateIsTheParameterOrOne() throws Exception {
		// The loaded test data stores 15500.
		assertEquals(15500, FundBalanceUtil.getIDRRate());

		try {
			// A blank, an unparseable or a missing rate text each fall back to 1.
			setIDRRate(" ");
			assertEquals(1, FundBalanceUtil.getIDRRate());
			setIDRRate("n/a");
			assertEquals(1, FundBalanceUtil.getIDRRate());
			setIDRRate(null);
			assertEquals(1, FundBalanceUtil.getIDRRate());
		} finally {
			// Restores the row so that later tests on the same in-memory database still see 15500.
			setIDRRate("15500");
		}
	}

	@Test
	public void productNameLongerThan37IsCut() {
		FundBalanceDto dto = new FundBalanceDto("517-0000001");
		// A 52-character name gives its first 34 characters plus the HTML ellipsis entity, while
		// getProduct keeps the full text.
		dto.setValues("HONSPK", "Solusi Perlindungan Kesehatan Plus Investasi Syariah");

		assertEquals("Solusi Perlindungan Kesehatan Plus&#8230;", dto.getProductShort());
		assertEquals("Solusi Perlindungan Kesehatan Plus Investasi Syariah", dto.getProduct());

		dto.setValues("HONSPK", "Solusi Perlindungan Kesehatan Plus 37");
		// A name of exactly 37 characters is not cut.
		assertEquals("Solusi Perlindungan Kesehatan Plus 37", dto.getProductShort());
	}

	/** Replaces the IDR_RATE row; null leaves none. */
	private static void setIDRRate(String description) throws Exception {
		try (Connection con = DataAccess.getConnection()) {
			// Deleting first means each call leaves at most one IDR_RATE row.
			con.createStatement().execute("DELETE FROM amfs_ParameterMaintenanceGroup WHERE code = 'IDR_RATE'");

			if (description != null) {
				PreparedStatement ps = con.prepareStatement("INSERT INTO amfs_ParameterMaintenanceGroup (code, description) VALUES ('IDR_RATE', ?)");
				ps.setString(1, description);
				ps.execute();
			}
		}
	}

}
