/*
 * Route names for the fund search resource command and the view page.
 */
package web.amfscp.fundbalance.constants;

public class MVCCommandNames {
	public static final String SEARCH = "/search";
    public static final String JSP_VIEW = "/view.jsp";
}
