/*
 * Formats amounts for display: maps rupiah codes to the Rp prefix and renders values with exactly
 * two decimals in the locale's grouping.
 */
package api.common.amfscp.util;

import com.liferay.portal.kernel.util.StringUtil;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyUtil {

	public static final String RUPIAH_PREFIX = "Rp";

	public static String getCurrencyPrefix(String currencyCd, Locale locale) {
		String code = StringUtil.trim(currencyCd);

		// The match is case-sensitive after trimming, so "RP " gives Rp while "rp" comes back as
		// it is.
		if ("RP".equals(code) || "IDR".equals(code)) {
			return RUPIAH_PREFIX;
		}

		return code;
	}

	public static String toIndoCurrencyString(double value, boolean withPrefix, Locale locale) {
		NumberFormat format = NumberFormat.getNumberInstance(locale);
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(2);
		// With withPrefix, "Rp " goes before the number, so 1500.625 in id-ID becomes "Rp
		// 1.500,63".
		format.setRoundingMode(RoundingMode.HALF_UP);

		String text = format.format(value);

		return withPrefix ? RUPIAH_PREFIX + " " + text : text;
	}

}
