/*
 * Fetches policy and fund JSON from the EIP web service whose base URL is the amfscp.eip.url
 * property; every failure, whether a non-200 status, an I/O error or a parse error, is logged and
 * turned into null.
 */
package api.impl.amfscp;

import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.util.PropsUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class EIPImplApiUtil {

	public static final String EIP_URL = "amfscp.eip.url";

	private static Log log = LogFactoryUtil.getLog(EIPImplApiUtil.class);

	public static JSONObject getPolicyDetails(String policyNo) {
		return get("getPolicyDetails", policyNo);
	}

	public static JSONObject getFundDetail(String policyNo) {
		return get("getFundDetail", policyNo);
	}

	private static JSONObject get(String service, String policyNo) {
		try {
			// The policy number is URL-encoded, as in base/getFundDetail?policyNo=517-0000001; an
			// unset property makes the URL start with "null", so it fails here and gives null.
			URL url = new URL(PropsUtil.get(EIP_URL) + "/" + service + "?policyNo=" + URLEncoder.encode(policyNo, StandardCharsets.UTF_8));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();

			try {
				int status = connection.getResponseCode();

				if (status != HttpURLConnection.HTTP_OK) {
					log.error("EIP " + service + " answered " + status + " for policy " + policyNo);
					return null;
				}

				try (InputStream in = connection.getInputStream()) {
					return JSONFactoryUtil.createJSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
			} finally {
				// Runs on every path, including the early return for a non-200 status.
				connection.disconnect();
			}
		} catch (Exception e) {
			log.error("Error while calling EIP " + service + ": " + e.getMessage(), e);
			return null;
		}
	}

}
