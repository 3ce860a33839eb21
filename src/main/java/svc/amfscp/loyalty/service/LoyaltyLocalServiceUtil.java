/*
 * Lists the policy numbers owned by a screen name in amfscp_Policy, sorted by policyNumber as
 * text; an unknown user gets an empty list, never null.
 */
package svc.amfscp.loyalty.service;

import com.liferay.portal.kernel.dao.jdbc.DataAccess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import svc.amfscp.loyalty.dto.PolicyDto;

public class LoyaltyLocalServiceUtil {

	public static List<PolicyDto> getPolicyByUsername(String screenName) throws SQLException {
		List<PolicyDto> list = new ArrayList<PolicyDto>();

		try (Connection con = DataAccess.getConnection();
			PreparedStatement ps = con.prepareStatement("SELECT policyNumber FROM amfscp_Policy WHERE screenName = ? ORDER BY policyNumber")) {

			ps.setString(1, screenName);

			try (ResultSet rs = ps.executeQuery()) {
				// Each row becomes its own PolicyDto, so siti gives 517-0000006 and then
				// 517-0000099.
				while (rs.next()) {
					PolicyDto dto = new PolicyDto();
					dto.setPolicyNumber(rs.getString("policyNumber"));
					list.add(dto);
				}
			}
		}

		return list;
	}

}
