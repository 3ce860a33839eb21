/*
 * Lists the products whose planCode matches, reading only productNameAtWebsite from amfs_Product;
 * the list is empty rather than null when nothing matches, as for plan HONPK in the test data.
 */
package svc.amfs.product.service;

import com.liferay.portal.kernel.dao.jdbc.DataAccess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import svc.amfs.product.model.Product;

public class ProductLocalServiceUtil {

	public static List<Product> getProductByPlanCode(String planCode) throws SQLException {
		List<Product> list = new ArrayList<Product>();

		try (Connection con = DataAccess.getConnection();
			PreparedStatement ps = con.prepareStatement("SELECT productNameAtWebsite FROM amfs_Product WHERE planCode = ?")) {

			ps.setString(1, planCode);

			try (ResultSet rs = ps.executeQuery()) {
				// The query has no ORDER BY, so the order of several matches is up to the
				// database.
				while (rs.next()) {
					Product product = new Product();
					product.setProductNameAtWebsite(rs.getString("productNameAtWebsite"));
					list.add(product);
				}
			}
		}

		return list;
	}

}
