/*
 * Shows what XSSValidationUtil lets through: null, empty and plain text pass, while tags,
 * javascript: URLs and on…= handlers fail.
 */
package api.common.amfscp.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class XSSValidationUtilTest {

	@Test
	public void plainTextPasses() {
		assertTrue(XSSValidationUtil.isValid(null));
		assertTrue(XSSValidationUtil.isValid(""));
		// A < followed by a space is not taken for a tag, so the comparison passes.
		assertTrue(XSSValidationUtil.isValid("517-0000001: 1 < 2 & 3 > 2"));
	}

	@Test
	public void markupAndScriptFail() {
		assertFalse(XSSValidationUtil.isValid("<script>alert(1)</script>"));
		assertFalse(XSSValidationUtil.isValid("<IMG src=x>"));
		// Matching ignores case and allows spaces before the colon.
		assertFalse(XSSValidationUtil.isValid("JavaScript :alert(1)"));
		assertFalse(XSSValidationUtil.isValid("x\" onerror = \"alert(1)"));
	}

}
