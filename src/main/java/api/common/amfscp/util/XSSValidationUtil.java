package api.common.amfscp.util;

import com.liferay.portal.kernel.util.Validator;

import java.util.regex.Pattern;

public class XSSValidationUtil {

	// an HTML tag, a javascript: URL or an inline event handler (on...=)
	private static final Pattern UNSAFE = Pattern.compile(
		"</?[a-z!][^<>]*>|javascript\\s*:|\\bon[a-z]+\\s*=", Pattern.CASE_INSENSITIVE);

	public static boolean isValid(String value) {
		if (Validator.isNull(value)) {
			return true;
		}

		// A "<" followed by a space or a digit is not a tag, so "1 < 2" passes.
		return !UNSAFE.matcher(value).find();
	}

}
