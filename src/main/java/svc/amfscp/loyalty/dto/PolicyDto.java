/*
 * Carries one policy number that LoyaltyLocalServiceUtil lists for a user.
 */
package svc.amfscp.loyalty.dto;

public class PolicyDto {

	private String policyNumber;

	public String getPolicyNumber() {
		return policyNumber;
	}

	public void setPolicyNumber(String policyNumber) {
		this.policyNumber = policyNumber;
	}

}
