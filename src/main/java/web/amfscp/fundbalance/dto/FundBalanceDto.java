/*
 * Carries one fund balance row for a policy and is filled in two stages: plan code and product
 * name first, then currency and balance figures. Balances are kept both as doubles and as
 * preformatted text totals. The search command's JSON copies the text totals but not fundBalance,
 * unitValue or urlDetail.
 */
package web.amfscp.fundbalance.dto;

import com.liferay.portal.kernel.util.Validator;

public class FundBalanceDto {

	private String policyNo;
	private String planCd;
	private String product;
	private String productShort;
	private String currency;
	private double fundBalance;
	private double unitValue;
	/**
	 * Totals are held as text, separate from the double fields above, and nothing in this class
	 * keeps the two in step.
	 */
	private String totalBalance;
	private String totalUnit;
	private String urlDetail;
	
	public FundBalanceDto() {
		
	}
	
	public FundBalanceDto(String policyNo) {
		super();
		this.policyNo = policyNo;
	}
	
	/**
	 * Sets plan and product and derives productShort from the product. setProduct alone leaves
	 * productShort unchanged, so call this method whenever the short name must follow the product.
	 */
	public void setValues(String planCd, String product) {
		this.planCd = planCd;
		this.product = product;
		
		// Names longer than 37 characters are cut to 34 characters plus the HTML ellipsis entity.
		// A 40-character name becomes 34 characters followed by &#8230;, while a 37-character name
		// stays whole. When Validator rejects the name, including null, productShort simply equals
		// it.
		if (Validator.isNotNull(product) && product.length() > 37) {
			productShort = product.substring(0, 34).concat("&#8230;");
		} else {
			productShort = product;
		}
	}
	
	/**
	 * Fills the money fields in one call and leaves plan, product and productShort untouched.
	 */
	public void setValues(String currency, double fundBalance, double unitValue, String totalBalance, String totalUnit) {
		this.currency = currency;
		this.fundBalance = fundBalance;
		this.unitValue = unitValue;
		this.totalBalance = totalBalance;
		this.totalUnit = totalUnit;
	}
	
	public String getPolicyNo() {
		return policyNo;
	}
	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public String getPlanCd() {
		return planCd;
	}

	public void setPlanCd(String planCd) {
		this.planCd = planCd;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}
	
	public String getProductShort() {
		return productShort;
	}
	
	/**
	 * Setting this directly skips the length cut done in setValues.
	 */
	public void setProductShort(String productShort) {
		this.productShort = productShort;
	}
	
	public String getCurrency() {
		return currency;
	}
	
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
	public double getFundBalance() {
		return fundBalance;
	}
	
	public void setFundBalance(double fundBalance) {
		this.fundBalance = fundBalance;
	}
	
	public double getUnitValue() {
		return unitValue;
	}
	
	public void setUnitValue(double unitValue) {
		this.unitValue = unitValue;
	}

	public String getTotalBalance() {
		return totalBalance;
	}

	public void setTotalBalance(String totalBalance) {
		this.totalBalance = totalBalance;
	}

	public String getTotalUnit() {
		return totalUnit;
	}

	public void setTotalUnit(String totalUnit) {
		this.totalUnit = totalUnit;
	}

	public String getUrlDetail() {
		return urlDetail;
	}

	public void setUrlDetail(String urlDetail) {
		this.urlDetail = urlDetail;
	}
}
