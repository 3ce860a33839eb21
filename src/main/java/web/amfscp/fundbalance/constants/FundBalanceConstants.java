/*
 * Shared settings for the fund balance portlet: a rate key, a default error message string and the
 * initial list size limit.
 */
package web.amfscp.fundbalance.constants;

public class FundBalanceConstants {
	public static final String PG_IDR_RATE = "IDR_RATE";
	public static final String DEF_AJAX_ERROR = "RXJyb3Igb2NjdXJlZCB3aGlsZSBwcm9jZXNzaW5nIHlvdXIgcmVxdWVzdA==";
	/**
	 * The render drops one entry when the list is longer than this, so 4 funds become 3 shown with
	 * isMore true.
	 */
	public static final int MAX_INIT_SIZE = 3;
}
