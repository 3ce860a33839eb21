/*
 * Looks up one parameter group by code in amfs_ParameterMaintenanceGroup with a bound parameter
 * and maps only its description; the connection, statement and result set close on every exit.
 */
package svc.amfs.parameter.maintenance.service;

import com.liferay.portal.kernel.dao.jdbc.DataAccess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import svc.amfs.parameter.maintenance.model.ParameterMaintenanceGroup;

public class ParameterMaintenanceGroupLocalServiceUtil {

	public static ParameterMaintenanceGroup findByCode(String code) throws SQLException {
		try (Connection con = DataAccess.getConnection();
			PreparedStatement ps = con.prepareStatement("SELECT description FROM amfs_ParameterMaintenanceGroup WHERE code = ?")) {

			ps.setString(1, code);

			try (ResultSet rs = ps.executeQuery()) {
				// No row gives null, and with several rows only the first is used.
				if (!rs.next()) {
					return null;
				}

				ParameterMaintenanceGroup group = new ParameterMaintenanceGroup();
				group.setDescription(rs.getString("description"));
				return group;
			}
		}
	}

}
