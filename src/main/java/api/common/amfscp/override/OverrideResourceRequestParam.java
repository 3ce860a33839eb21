/*
 * Lets a map shadow request parameters: getParameter answers from it, via String.valueOf, before
 * the wrapped request; getParameterValues and getParameterMap are not overridden.
 */
package api.common.amfscp.override;

import java.util.Map;

import javax.portlet.ResourceRequest;
import javax.portlet.filter.ResourceRequestWrapper;

public class OverrideResourceRequestParam extends ResourceRequestWrapper {

	private final Map<String, Object> params;

	public OverrideResourceRequestParam(ResourceRequest request, Map<String, Object> params) {
		super(request);
		this.params = params;
	}

	@Override
	public String getParameter(String name) {
		if (params.containsKey(name)) {
			// Boolean.FALSE becomes "false", and a key mapped to null still wins and gives "null".
			return String.valueOf(params.get(name));
		}

		return super.getParameter(name);
	}

}
