<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %>

<portlet:defineObjects />
<portlet:resourceURL id="/search" var="searchURL" escapeXml="false" />

<div class="fund-balance" id="<portlet:namespace />fundBalance" data-search-url="<c:out value='${searchURL}' />" data-detail-url="<c:out value='${fundDetailUrl}' />" data-auth-token="<c:out value='${authToken}' />">
	<c:choose>
		<c:when test="${empty listFund}">
			<p class="fund-balance-empty">You have no fund balance yet.</p>
		</c:when>
		<c:otherwise>
			<table class="fund-balance-table">
				<tbody id="<portlet:namespace />rows">
					<c:forEach items="${listFund}" var="fund">
						<tr>
							<td><a href="<c:out value='${fundDetailUrl}${fund.policyNo}' />" title="<c:out value='${fund.product}' />"><c:out value="${fund.productShort.replace('&#8230;', '…')}" /></a></td>
							<td class="fund-balance-amount"><c:out value="${fund.currency} ${fund.totalBalance}" /></td>
							<td class="fund-balance-amount"><c:out value="${fund.totalUnit}" /></td>
						</tr>
					</c:forEach>
				</tbody>
			</table>
		</c:otherwise>
	</c:choose>

	<c:if test="${isMore}">
		<button class="btn btn-link" id="<portlet:namespace />more" type="button">More</button>
		<p class="fund-balance-error" id="<portlet:namespace />error"></p>

		<script>
			(function() {
				var ns = '<portlet:namespace />';
				var root = document.getElementById(ns + 'fundBalance');
				var more = document.getElementById(ns + 'more');

				more.addEventListener('click', function() {
					var body = new URLSearchParams();

					body.append(ns + 'authToken', root.dataset.authToken);

					fetch(root.dataset.searchUrl, {body: body, credentials: 'same-origin', method: 'POST'})
						.then(function(response) {
							return response.json();
						})
						.then(function(data) {
							if (data.status !== 200) {
								throw new Error(data.errorMessage);
							}

							var rows = document.getElementById(ns + 'rows');

							rows.innerHTML = '';

							data.list.forEach(function(fund) {
								var row = rows.insertRow();
								var link = document.createElement('a');

								link.href = root.dataset.detailUrl + fund.policyNo;
								link.title = fund.name;
								link.textContent = fund.shortName.replace('&#8230;', '\u2026');
								row.insertCell().appendChild(link);

								[fund.currency + ' ' + fund.totalBalance, fund.totalUnit].forEach(function(text) {
									var cell = row.insertCell();

									cell.className = 'fund-balance-amount';
									cell.textContent = text;
								});
							});

							more.remove();
						})
						.catch(function(error) {
							document.getElementById(ns + 'error').textContent = error.message;
						});
				});
			})();
		</script>
	</c:if>
</div>
