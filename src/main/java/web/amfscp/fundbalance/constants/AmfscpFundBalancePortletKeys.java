/*
 * Holds the portlet name that binds the portlet, its resource filter and its search command
 * together, plus its display category and display name.
 */
package web.amfscp.fundbalance.constants;

public class AmfscpFundBalancePortletKeys {
	public static final String FUNDBALANCE = "web_amfscp_fundbalance_AmfscpFundBalancePortlet";
	public static final String CATEGORY = "AMFSCP";
	public static final String DISPLAY_NAME = "Fund Balance";

}
