/*
 * Stand-in for the Liferay portal, which can't run here. It sets the portal statics that the module
 * and MVCPortlet touch, registers the module's components from their OSGI-INF descriptors as
 * Declarative Services would, and sends a signed-in user's render and /search requests through
 * them with the Portlet 3.0 mocks. It also starts the EIP stand-in. Not part of the bundle.
 */
package standin;

import com.liferay.portal.json.JSONArrayImpl;
import com.liferay.portal.json.JSONObjectImpl;
import com.liferay.portal.kernel.json.JSONFactory;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactory;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.PortletApp;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.module.util.SystemBundleProvider;
import com.liferay.portal.kernel.portlet.LiferayPortletConfig;
import com.liferay.portal.kernel.portlet.LiferayPortletRequest;
import com.liferay.portal.kernel.security.permission.PermissionChecker;
import com.liferay.portal.kernel.service.GroupLocalService;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;
import com.liferay.portal.kernel.service.PortletLocalService;
import com.liferay.portal.kernel.service.PortletLocalServiceUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.InfrastructureUtil;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.Props;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.kernel.util.WebKeys;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockPortletConfig;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockPortletContext;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockPortletRequest;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockPortletSession;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockRenderRequest;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockRenderResponse;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockResourceParameters;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockResourceRequest;
import com.liferay.portletmvc4spring.test.mock.web.portlet.MockResourceResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.portlet.Portlet;
import javax.portlet.PortletContext;
import javax.portlet.ResourceParameters;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;
import javax.portlet.ResourceServingPortlet;
import javax.portlet.filter.FilterChain;
import javax.portlet.filter.PortletFilter;
import javax.portlet.filter.ResourceFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.felix.framework.Felix;
import org.h2.jdbcx.JdbcDataSource;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import web.amfscp.fundbalance.constants.AmfscpFundBalancePortletKeys;
import web.amfscp.fundbalance.dto.FundBalanceDto;
import web.amfscp.fundbalance.portlet.AmfscpFundBalancePortlet;

public class PortalStandIn {

	public static final String PORTLET_ID = AmfscpFundBalancePortletKeys.FUNDBALANCE;

	public static final String SERVER_NAME = System.getProperty("standin.server.name", "localhost");

	private static HttpServer eip;
	private static Felix framework;
	private static Portlet portlet;
	private static PortletContext portletContext;
	private static List<ResourceFilter> resourceFilters = new ArrayList<>();

	private final ThemeDisplay themeDisplay = new ThemeDisplay();
	private final MockPortletSession session = new MockPortletSession();
	private final boolean customer;

	/** The signed-in user: role is Customer, admin or none. */
	public PortalStandIn(String screenName, String role, Locale locale) {
		customer = "Customer".equals(role);
		themeDisplay.setUser(proxy(User.class, (method, args) -> method.equals("getScreenName") ? screenName : method.equals("getLocale") ? locale : null));
		// This permission checker answers only isCompanyAdmin, and every other permission check
		// returns false.
		themeDisplay.setPermissionChecker(proxy(PermissionChecker.class, (method, args) -> method.equals("isCompanyAdmin") && "admin".equals(role)));
		themeDisplay.setSignedIn(true);
		themeDisplay.setLocale(locale);
		themeDisplay.setPortalURL("http://" + SERVER_NAME + ":8080");
		themeDisplay.setPathFriendlyURLPrivateGroup("/group");
		themeDisplay.setPathFriendlyURLPublic("/web");
		themeDisplay.setSiteGroupId(20121);
	}

	public MockRenderRequest renderRequest() {
		return signIn(new MockRenderRequest(portletContext));
	}

	public MockResourceRequest resourceRequest(Map<String, String> params) {
		MockResourceRequest request = signIn(new MockResourceRequest(portletContext) {

			// as the portal does, the client's parameters are the resource parameters
			@Override
			public ResourceParameters getResourceParameters() {
				return new MockResourceParameters() {
					{
						parameters.putAll(getParameterMap());
					}
				};
			}

		});
		request.setResourceID("/search");
		params.forEach(request::setParameter);
		return request;
	}

	public static MockRenderResponse render(MockRenderRequest request) throws Exception {
		MockRenderResponse response = new MockRenderResponse();
		portlet.render(request, response);
		return response;
	}

	/** Sends the request through the portlet's resource filters, whose chain ends in serveResource. */
	public static String serveResource(MockResourceRequest request) throws Exception {
		MockResourceResponse response = new MockResourceResponse();
		chain(0).doFilter(request, response);
		return response.getContentAsString().trim();
	}

	public static synchronized void start() throws Exception {
		if (portlet != null) {
			return;
		}

		LogFactoryUtil.setLogFactory(proxy(LogFactory.class, (method, args) -> proxy(Log.class, (level, message) -> printLog(String.valueOf(args[0]), level, message))));
		new JSONFactoryUtil().setJSONFactory(proxy(JSONFactory.class, (method, args) ->
			method.equals("createJSONObject") ? (args == null ? new JSONObjectImpl() : new JSONObjectImpl((String) args[0])) :
			method.equals("createJSONArray") ? (args == null ? new JSONArrayImpl() : new JSONArrayImpl((String) args[0])) : null));
		// PropsUtil.get answers from JVM system properties here, not from portal properties files
		// as in Liferay, so amfscp.eip.url comes from -D or from start below.
		PropsUtil.setProps(proxy(Props.class, (method, args) -> method.equals("get") ? System.getProperty((String) args[0]) : null));
		HttpSession httpSession = proxy(HttpSession.class, (method, args) -> null);
		HttpServletRequest httpServletRequest = proxy(HttpServletRequest.class, (method, args) -> method.equals("getSession") ? httpSession : null);
		LiferayPortletRequest liferayPortletRequest = proxy(LiferayPortletRequest.class, (method, args) -> method.equals("getPortletName") ? PORTLET_ID : null);
		new PortalUtil().setPortal(proxy(com.liferay.portal.kernel.util.Portal.class, (method, args) ->
			method.equals("getHttpServletRequest") ? httpServletRequest :
			method.equals("getOriginalServletRequest") ? args[0] :
			method.equals("getLiferayPortletRequest") ? liferayPortletRequest : null));
		setService(PortletLocalServiceUtil.class, proxy(PortletLocalService.class, (method, args) -> method.equals("getPortletApp") ? proxy(PortletApp.class, (m, a) -> m.equals("isWARFile")) : null));
		Group site = proxy(Group.class, (method, args) -> method.equals("getFriendlyURL") ? "/customer" : null);
		// getGroup returns the same site for any id here, whereas Liferay's GroupLocalService
		// throws for an unknown group.
		setService(GroupLocalServiceUtil.class, proxy(GroupLocalService.class, (method, args) -> method.equals("getGroup") ? site : null));

		JdbcDataSource dataSource = new JdbcDataSource();
		// DataAccess connections come from this in-memory H2 database rather than the portal's;
		// DB_CLOSE_DELAY=-1 keeps its rows for the life of the JVM, shared by all tests.
		dataSource.setURL("jdbc:h2:mem:portal;DB_CLOSE_DELAY=-1");
		new InfrastructureUtil().setDataSource(dataSource);

		try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
			statement.execute(new String(PortalStandIn.class.getResourceAsStream("/META-INF/sql/tables.sql").readAllBytes()));
			statement.execute(Files.readString(Paths.get(System.getProperty("standin.data.sql", "stubs/data.sql"))));
		}

		if (System.getProperty("amfscp.eip.url") == null) {
			eip = EIPStandIn.start(Paths.get(System.getProperty("standin.eip.data", "stubs/eip")));
			System.setProperty("amfscp.eip.url", "http://localhost:" + eip.getAddress().getPort());
		}

		BundleContext bundleContext = SystemBundle.framework().getBundleContext();
		Path descriptors = Paths.get(AmfscpFundBalancePortlet.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolve("OSGI-INF");

		try (var files = Files.list(descriptors)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				registerComponent(bundleContext, file.toFile());
			}
		}

		String filter = "(javax.portlet.name=" + PORTLET_ID + ")";
		ServiceReference<Portlet> portletReference = bundleContext.getServiceReferences(Portlet.class, filter).iterator().next();

		for (ServiceReference<PortletFilter> reference : bundleContext.getServiceReferences(PortletFilter.class, filter)) {
			PortletFilter portletFilter = bundleContext.getService(reference);

			if (portletFilter instanceof ResourceFilter) {
				resourceFilters.add((ResourceFilter) portletFilter);
			}
		}

		portletContext = new MockPortletContext("classpath:META-INF/resources");
		PortletConfig config = new PortletConfig(portletContext, (String) portletReference.getProperty("javax.portlet.resource-bundle"));

		for (String key : portletReference.getPropertyKeys()) {
			if (key.startsWith("javax.portlet.init-param.")) {
				config.addInitParameter(key.substring("javax.portlet.init-param.".length()), (String) portletReference.getProperty(key));
			}
		}

		Portlet service = bundleContext.getService(portletReference);
		service.init(config);
		portlet = service;
	}

	/** Usage: screenName [Customer|admin|none] [locale] [name=value…] */
	public static void main(String[] args) throws Exception {
		List<String> positional = new ArrayList<>();
		Map<String, String> params = new LinkedHashMap<>();

		for (String arg : args) {
			if (arg.contains("=")) {
				params.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
			} else {
				positional.add(arg);
			}
		}

		if (positional.isEmpty()) {
			System.err.println("usage: <screenName> [Customer|admin|none] [locale] [name=value…]");
			System.exit(2);
		}

		start();

		try {
			run(positional, params);
		} finally {
			framework.stop();

			if (eip != null) {
				eip.stop(0);
			}
		}
	}

	private static void run(List<String> positional, Map<String, String> params) throws Exception {
		PortalStandIn user = new PortalStandIn(positional.get(0), positional.size() > 1 ? positional.get(1) : "Customer", Locale.forLanguageTag(positional.size() > 2 ? positional.get(2).replace('_', '-') : "id-ID"));
		MockRenderRequest request = user.renderRequest();
		List<String> given = Collections.list(request.getAttributeNames());
		MockRenderResponse response = render(request);

		System.out.println("render: included " + response.getIncludedUrl());

		for (String name : Collections.list(request.getAttributeNames())) {
			if (!given.contains(name)) {
				Object value = request.getAttribute(name);
				System.out.println("  " + name + ": " + (value instanceof List ? "" : value));

				if (value instanceof List) {
					for (Object row : (List<?>) value) {
						FundBalanceDto dto = (FundBalanceDto) row;
						System.out.println("    " + dto.getPolicyNo() + " | " + dto.getPlanCd() + " | " + dto.getProductShort() + " | " + dto.getCurrency() + " " + dto.getTotalBalance() + " | units " + dto.getTotalUnit());
					}
				}
			}
		}

		params.putIfAbsent("authToken", Objects.toString(request.getAttribute("authToken"), ""));
		System.out.println("/search: " + serveResource(user.resourceRequest(params)));
	}

	private <T extends MockPortletRequest> T signIn(T request) {
		request.setAttribute(WebKeys.THEME_DISPLAY, themeDisplay);
		request.setSession(session);
		request.setServerName(SERVER_NAME);

		if (customer) {
			request.addUserRole("Customer");
		}

		return request;
	}

	private static FilterChain chain(int index) {
		return proxy(FilterChain.class, (method, args) -> {
			if (index < resourceFilters.size()) {
				resourceFilters.get(index).doFilter((ResourceRequest) args[0], (ResourceResponse) args[1], chain(index + 1));
			} else {
				((ResourceServingPortlet) portlet).serveResource((ResourceRequest) args[0], (ResourceResponse) args[1]);
			}

			return null;
		});
	}

	/**
	 * Unlike Declarative Services, this only constructs the implementation class and registers it:
	 * references are not bound and no activate method runs.
	 */
	private static void registerComponent(BundleContext bundleContext, File descriptor) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(descriptor);
		Hashtable<String, Object> properties = new Hashtable<>();
		NodeList nodes = document.getElementsByTagName("property");

		for (int i = 0; i < nodes.getLength(); i++) {
			Element property = (Element) nodes.item(i);
			// Each property is registered as the string in its value attribute, whatever its type,
			// and values listed in the element body come out empty.
			properties.put(property.getAttribute("name"), property.getAttribute("value"));
		}

		nodes = document.getElementsByTagName("provide");
		String[] services = new String[nodes.getLength()];

		for (int i = 0; i < services.length; i++) {
			services[i] = ((Element) nodes.item(i)).getAttribute("interface");
		}

		String implementation = ((Element) document.getElementsByTagName("implementation").item(0)).getAttribute("class");
		bundleContext.registerService(services, Class.forName(implementation).getDeclaredConstructor().newInstance(), properties);
	}

	private static Object printLog(String name, String level, Object[] args) {
		if (level.startsWith("is")) {
			// Debug and trace report as disabled and the other levels as enabled, yet only error,
			// warn and fatal are printed.
			return !level.equals("isDebugEnabled") && !level.equals("isTraceEnabled");
		}

		if (level.equals("error") || level.equals("warn") || level.equals("fatal")) {
			System.err.println(level.toUpperCase() + " [" + name.substring(name.lastIndexOf('.') + 1) + "] " + (args.length > 1 ? args[0] + " (" + args[1] + ")" : args[0]));
		}

		return null;
	}

	private static void setService(Class<?> util, Object service) throws Exception {
		Field field = util.getDeclaredField("_service");
		field.setAccessible(true);
		field.set(null, service);
	}

	/** An interface answered by one function of the method's name and arguments; zero or null otherwise. */
	static <T> T proxy(Class<T> type, Answer answer) {
		return type.cast(Proxy.newProxyInstance(PortalStandIn.class.getClassLoader(), new Class<?>[] {type}, (p, method, args) -> {
			Object value = answer.answer(method.getName(), args);

			// Any method the answer does not handle returns null, or zero or false for primitive
			// types, instead of the real behaviour.
			if (value == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
				return Array.get(Array.newInstance(method.getReturnType(), 1), 0);
			}

			return value;
		}));
	}

	interface Answer {
		Object answer(String method, Object[] args) throws Throwable;
	}

	static class PortletConfig extends MockPortletConfig implements LiferayPortletConfig {

		private final String bundleName;

		PortletConfig(PortletContext context, String bundleName) {
			super(context, PORTLET_ID);
			this.bundleName = bundleName;
		}

		@Override
		public ResourceBundle getResourceBundle(Locale locale) {
			ResourceBundle language = ResourceBundle.getBundle(bundleName, locale);

			return new ListResourceBundle() {
				{
					setParent(language);
				}

				@Override
				protected Object[][] getContents() {
					return new Object[][] {{"javax.portlet.title", language.getString("javax.portlet.title." + PORTLET_ID)}};
				}
			};
		}

		@Override
		public com.liferay.portal.kernel.model.Portlet getPortlet() {
			// Liferay returns the portlet's model here, but this config returns null.
			return null;
		}

		@Override
		public String getPortletId() {
			return PORTLET_ID;
		}

		@Override
		public boolean isCopyRequestParameters() {
			return true;
		}

		@Override
		public boolean isWARFile() {
			// Fixed at true, whereas Liferay reports the portlet's actual deployment.
			return true;
		}

	}

	/** What SystemBundleUtil loads: the embedded Felix framework, started once, as the system bundle. */
	public static class SystemBundle implements SystemBundleProvider {

		static synchronized Felix framework() throws Exception {
			if (framework == null) {
				framework = new Felix(Map.of(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString(), Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
				framework.start();
			}

			return framework;
		}

		@Override
		public Bundle getSystemBundle() {
			try {
				return framework();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public int order() {
			return Integer.MAX_VALUE;
		}

	}

}
