/*
 * Pins the rupiah prefix mapping and the two-decimal, locale-grouped formatting.
 */
package api.common.amfscp.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

public class CurrencyUtilTest {

	private static final Locale INDONESIA = Locale.forLanguageTag("id-ID");

	@Test
	public void prefixIsRpForRupiahCodesAndTheTrimmedCodeOtherwise() {
		// The trailing space is trimmed before matching.
		assertEquals("Rp", CurrencyUtil.getCurrencyPrefix("RP ", INDONESIA));
		assertEquals("Rp", CurrencyUtil.getCurrencyPrefix("IDR", INDONESIA));
		assertEquals("USD", CurrencyUtil.getCurrencyPrefix("USD ", INDONESIA));
	}

	@Test
	public void valueHasTwoDecimalsAndTheLocaleGrouping() {
		assertEquals("7.156.481,09", CurrencyUtil.toIndoCurrencyString(7156481.09, false, INDONESIA));
		// 1500.625 is exact in binary, so HALF_UP yields ,63, and the prefix joins the number with
		// one space.
		assertEquals("Rp 1.500,63", CurrencyUtil.toIndoCurrencyString(1500.625, true, INDONESIA));
		// The US locale swaps the separators and pads whole numbers to two decimals.
		assertEquals("1,500.00", CurrencyUtil.toIndoCurrencyString(1500, false, Locale.US));
	}

}
