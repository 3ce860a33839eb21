/*
 * Builds the list of fund balances for the signed-in portal user and reads a numeric rate
 * parameter. getFundBalanceList looks up the user's policies by screen name, then fetches each
 * policy's details and fund details as JSON. It sums unit price times total units over the fund
 * rows and keeps only policies whose sum is above zero, sorted by fund balance from highest to
 * lowest. When CommonUtil.isDev reports true and no policies are found, it uses the policies from
 * loadTestData and reads their responses by the same index from the policyDetails and fundDetails
 * arrays instead of the remote calls. getIDRRate is independent and falls back to 1 whenever the
 * parameter is absent or not a number.
 */
package web.amfscp.fundbalance.util;

import api.common.amfscp.util.CommonUtil;
import api.common.amfscp.util.CurrencyUtil;
import api.impl.amfscp.EIPImplApiUtil;

import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.ListUtil;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.portlet.PortletRequest;

import svc.amfs.parameter.maintenance.model.ParameterMaintenanceGroup;
import svc.amfs.parameter.maintenance.service.ParameterMaintenanceGroupLocalServiceUtil;
import svc.amfs.product.model.Product;
import svc.amfs.product.service.ProductLocalServiceUtil;
import svc.amfscp.loyalty.dto.PolicyDto;
import svc.amfscp.loyalty.service.LoyaltyLocalServiceUtil;

import web.amfscp.fundbalance.constants.FundBalanceConstants;
import web.amfscp.fundbalance.dto.FundBalanceDto;

/**
 * Stateless helper with static methods only; the only static state is the logger and the two fixed
 * response arrays, which are read and never written.
 */
public class FundBalanceUtil {
	
	/**
	 * Shared by both public methods; each catch block logs here and then returns a fallback value
	 * instead of rethrowing.
	 */
	private static Log log = LogFactoryUtil.getLog(FundBalanceUtil.class);
	
	/**
	 * Gets the fund balances of the current user's policies, sorted from highest to lowest.
	 * 
	 * @param request the portlet request
	 * @param loginId the login id
	 * @param isFirstLoad if true, stops after four balances
	 * @return the fund balances, or null if there are none
	 */
	public static List<FundBalanceDto> getFundBalanceList(PortletRequest request, String loginId, boolean isFirstLoad) {
		// Any exception that escapes the inner catches lands in the outer catch, which logs it and
		// returns null. A request without a ThemeDisplay attribute ends up there too, because
		// themeDisplay is dereferenced on the next statement.
		try {
			// The theme display supplies the user, whose screen name selects the policies, and the
			// locale used later to format currency and unit amounts.
			ThemeDisplay themeDisplay = (ThemeDisplay) request.getAttribute(WebKeys.THEME_DISPLAY);
			
			//Get all policy client by screen name
			List<PolicyDto> list = LoyaltyLocalServiceUtil.getPolicyByUsername(themeDisplay.getUser().getScreenName());
			
			//using for testing and development purposes only
			boolean isDev = false;
			// The fixed test policies are used only when both conditions hold. A real user with at
			// least one policy always goes through the remote calls, even when CommonUtil.isDev
			// reports true.
			if (CommonUtil.isDev(request) && ListUtil.isEmpty(list)) {
				// Once isDev is true, each policy index i is read from policyDetails[i] and
				// fundDetails[i]. The list from loadTestData must therefore never be longer than
				// those arrays; otherwise an ArrayIndexOutOfBoundsException reaches the outer
				// catch and the whole call returns null.
				list = loadTestData();
				isDev = true;
			}
			
			// A null or empty policy list returns null, not an empty list, so callers must test
			// for null.
			if (ListUtil.isNotEmpty(list)) {
				List<FundBalanceDto> result = new ArrayList<FundBalanceDto>();
				
				// Uses an index loop rather than for-each because i also selects the matching
				// entry in the test response arrays.
				for (int i=0; i<list.size(); i++) {
					// A dto is created for every policy but added to the result only after its
					// fund sum turns out positive.
					FundBalanceDto dto = new FundBalanceDto(list.get(i).getPolicyNumber());

					JSONObject response = null;
					
					// Policy Detial
					String currency = null;
					// In normal mode the policy number goes to the remote policy details call. In
					// test mode the number is ignored and only the index matters.
					if (!isDev) {
						response = EIPImplApiUtil.getPolicyDetails(list.get(i).getPolicyNumber());
					} else {
						response = JSONFactoryUtil.createJSONObject(policyDetails[i]);
					}
					
					// A policy is skipped entirely, with no fund detail call, unless the response
					// has a Body whose status is the string "1". Any other status drops that
					// policy from the result.
					if (Validator.isNotNull(response)) {
						JSONObject body = response.getJSONObject("Body");
						// Validator.isNotNull guards against a missing Body. A Body with no status
						// field gives getString's default value, which does not equal "1", so that
						// policy is skipped as well.
						if (Validator.isNotNull(body) && body.getString("status").equals("1")) {
							// This inner try lets a malformed policy detail fail on its own. The
							// dto then keeps no plan values, but the fund detail step below still
							// runs and can still add the policy.
							try {
								// Only the first policy account and its first associated product
								// are read; any further entries in those arrays are ignored.
								JSONObject policy = response.getJSONObject("Body").getJSONObject("IcAx_AXAAsiaCustomer_Type");
								JSONArray listPolicy = policy.getJSONArray("hasPolicyAccount");
								JSONArray listPolicyProduct = listPolicy.getJSONObject(0).getJSONArray("isAssociatedWithLifeInsuranceProduct");
								JSONObject insuranceProduct = listPolicyProduct.getJSONObject(0);
								// Both values are trimmed because fields in these responses can
								// carry padding spaces.
								String planCd = insuranceProduct.getString("planCd").trim();
								String insuranceProductRk = insuranceProduct.getString("insuranceProductRk").trim();
								// The status code is expected to be a bracketed code followed by
								// text.
								String status = listPolicy.getJSONObject(0).getString("policyStatusCD").trim();
								// Takes the text between the first '[' and the first ']', so "[3]
								// SOME STATUS" gives "3". A status without brackets makes indexOf
								// return -1, so substring throws. The exception is caught below,
								// and currency is then never read for this policy.
								String subStatus = status.substring(status.indexOf("[")+1,status.indexOf("]"));
								// Spaces become underscores, so "A B" would become "A_B".
								subStatus = subStatus.replaceAll(" ", "_");
								// Read after the status parsing, so it is set only when the plan
								// and status fields above parsed cleanly.
								currency = listPolicy.getJSONObject(0).getString("currencyCD").trim();
								//Get product
								List<Product> listPro = ProductLocalServiceUtil.getProductByPlanCode(planCd);
								if(ListUtil.isNotEmpty(listPro)){
									insuranceProductRk = listPro.get(0).getProductNameAtWebsite();
								}
								
								// Sets plan code and product name through the two-argument
								// setValues; the five-argument overload further down fills in the
								// balance fields.
								dto.setValues(planCd, insuranceProductRk);
								
							} catch (Exception e) {
								log.error("Error while parsing policy detail: " + e.getMessage(), e);
							}
							
							// Fund Details
							JSONObject responseFundDetail = null;
							// Same rule as the policy detail call: the remote call in normal mode,
							// fundDetails[i] in test mode.
							if (!isDev) {
								responseFundDetail = EIPImplApiUtil.getFundDetail(list.get(i).getPolicyNumber());
							} else {
								responseFundDetail = JSONFactoryUtil.createJSONObject(fundDetails[i]);
							}
							
							// Both totals start at zero for each policy, so they never carry over
							// between loop iterations.
							Double lastBalVal = 0d;
							Double totalUnitVal = 0d;
							
							// has("Body") is checked before getJSONObject("Body") is used, so the
							// status check on the next line does not run against a missing Body.
							if (Validator.isNotNull(responseFundDetail) && responseFundDetail.has("Body")) {
								
								// As with policy details, only status "1" is summed. Any other
								// status leaves both totals at zero, and the policy is then left
								// out of the result.
								if(responseFundDetail.getJSONObject("Body").getString("status").equals("1")){
									// Parsing errors are caught per policy. Rows already added
									// before the failing row stay in the totals, so a partial sum
									// can still pass the check below.
									try {
										JSONObject fund = responseFundDetail.getJSONObject("Body").getJSONObject("AgSa_InsurancePolicy_Type");
										// A missing hasAccountDetailsIn array leaves both totals
										// at zero.
										if(fund.getJSONArray("hasAccountDetailsIn") != null){
											JSONArray listFun = fund.getJSONArray("hasAccountDetailsIn");
											if(listFun.length() > 0 ) {
												// Each account entry contributes only the first item
												// of its hasInvestmentFundDetailsIn array.
												for(int j=0;j< listFun.length(); j++){
													JSONArray listFundDet = listFun.getJSONObject(j).getJSONArray("hasInvestmentFundDetailsIn");
													Double funPrice = listFundDet.getJSONObject(0).getDouble("unitPrice");
													Double funAlloc = listFundDet.getJSONObject(0).getDouble("fundAllocation") ;
													Double totUnit = listFundDet.getJSONObject(0).getDouble("totalUnits") ;
													// A row counts when either its allocation or its
													// units are non-zero; a row where both are zero is
													// skipped. A row with 4 units at price 1.5 and
													// allocation 0 still adds 6 to the balance.
													if(!funAlloc.equals(0d) || !totUnit.equals(0d)){
														//sum
														double totalFund = funPrice*totUnit;
														lastBalVal += totalFund;
														totalUnitVal += totUnit;
													}
												}
											}
										}
									} catch (Exception e) {
										log.error("Error while parsing fund detail: " + e.getMessage(), e);	
									}
								}
								
							}
							
							// Only a strictly positive sum adds the policy. A zero sum, or a
							// negative one from negative prices or units, drops it even if its
							// plan details parsed.
							if (lastBalVal > 0) {
								// currency is still null here when the policy detail parsing
								// failed before currencyCD; whatever getCurrencyPrefix does with
								// null decides the prefix.
								String curTxt = CurrencyUtil.getCurrencyPrefix(currency, themeDisplay.getLocale());
								
								// Both amounts are formatted with the same helper and locale, with
								// false as the second argument; the raw doubles are also kept in
								// the dto for sorting.
								String lastBal = CurrencyUtil.toIndoCurrencyString(lastBalVal, false, themeDisplay.getLocale());
								
								String totalUnit = CurrencyUtil.toIndoCurrencyString(totalUnitVal, false, themeDisplay.getLocale());
								
								// The five-argument setValues stores the currency prefix, the raw
								// balance and unit totals, and their formatted strings.
								dto.setValues(curTxt, lastBalVal, totalUnitVal, lastBal, totalUnit);
								
								result.add(dto);
								
								// On first load the loop stops once four policies qualify. The
								// sort runs after this, so the result is those first four in
								// policy-list order, sorted among themselves, not the four largest
								// balances overall.
								if (isFirstLoad && result.size() == 4) {
									break;
								}
								
							}
							
						}
						
					}
					
				}
				
				//Sort by fund balance, highest first
				if(ListUtil.isNotEmpty(result)){
					// Sorts in place, descending by whatever getFundBalance returns for each dto.
					// Equal balances stay in list order, because List.sort is stable.
					result.sort(Comparator.comparing(FundBalanceDto::getFundBalance).reversed());
					return result;
				}else{
					// Null also means policies existed but none had a positive fund sum.
					return null;
				}
	        	
			} else {
				// Reached when the policy lookup returned nothing and the test list was not used.
				return null;
			}
			
		} catch (Exception e) {
			log.error("Error while getFundBalanceList: " + e.getMessage());
		}
		
		// Only reached after the outer catch has logged an exception, so callers cannot tell a
		// failure apart from having no balances.
		return null;
	}
	
	/**
	 * Returns the rate stored as the description of the parameter group with code PG_IDR_RATE, or
	 * 1 when it cannot be read.
	 */
	public static double getIDRRate() {
		try {
			// Get the IDR rate parameter
			ParameterMaintenanceGroup pg = ParameterMaintenanceGroupLocalServiceUtil.findByCode(FundBalanceConstants.PG_IDR_RATE);
			
			// A missing group or an empty description returns 1 instead of trying to parse it.
			if (pg != null && Validator.isNotNull(pg.getDescription())) {
				// The description is trimmed before parsing, so " 15000 " gives 15000.0.
				// Non-numeric text throws NumberFormatException, which the catch turns into 1.
				return Double.parseDouble(pg.getDescription().trim());
			} else {
				return 1;
			}
		} catch (Exception e) {
			// Any failure, including a failing lookup, is logged with its stack trace and gives
			// the same fallback of 1, so callers always get a usable multiplier.
			log.error("Error while getIDRRate: " + e.getMessage(), e);
			return 1;
		}
	}
	
	
    /**
     * Builds one PolicyDto per fixed policy number and sets nothing else. Only getPolicyNumber is
     * read from these dtos, and in test mode even that is not used for the lookups.
     */
    private static List<PolicyDto> loadTestData() {
        List<PolicyDto> list = new ArrayList<PolicyDto>();

        // Five entries, matching the five entries of policyDetails and fundDetails. Changing this
        // count without changing both arrays breaks the index-based lookup in getFundBalanceList.
        String[] policyNumbers = {"517-8838180", "517-8855747", "517-8878699", "517-8892963", "517-8549779"};
        // List order is the index order used to pick responses, so the first number here pairs
        // with policyDetails[0] and fundDetails[0].
        for (String policyNo : policyNumbers) {
            PolicyDto dto = new PolicyDto();
            dto.setPolicyNumber(policyNo);
            list.add(dto);
        }
        
        return list;
    }
    
    
    /**
     * Policy detail responses read by index in test mode. Each needs Body.status "1" and the
     * nested account and product fields parsed above, or that index adds no plan data.
     */
    private static String[] policyDetails = new String[] {"{\"Body\":{\"operation\":\"Policy Details\",\"transactionId\":\"667bf04e-6193-48b9-9985-94416164b4b6\",\"status\":\"1\",\"entity\":\"AMFS\",\"service\":\"getPolicyDetails\",\"IcAx_AXAAsiaCustomer_Type\":{\"canBeIndividual\":{\"genderCD\":\"F \",\"hasAddressesIn\":[{\"emailAddress\":\"xxx@insurer.example\",\"mobilePhoneNO\":\"081299999999\"}],\"firstNM\":\"TESTAXXXXX MIDDLENAME LASTNAME\",\"socialSecurityNO\":\"7306XXXXXXXXXXXXXXX\",\"birthPlace\":\"\",\"birthDT\":\"19580101\"},\"hasPolicyAccount\":[{\"policyEffectiveDTTM\":\"20190218\",\"paymentMethodCD\":\"\",\"policyExpirationDTTM\":\"21020218\",\"initialLumpsumPremiumAMT\":\"  .00\",\"hasLifePolicyChangeTransDetailsIn\":[{\"startPremiumHolidayDT\":\"0\",\"endPremiumHolidayDT\":\"0\"}],\"policyReserveAmt\":\"  .00\",\"hasApplicationDetailsIn\":[{\"applicationDTTM\":\"20190215\"}],\"paidToDT\":\"20210618\",\"hasDetailsOfPolicyIn\":[{\"gdbValue\":\"\",\"dividendAmt\":\" .00\",\"futurePremiumDpIntTypeCode\":\" .0000\",\"loanRepaymentAmt\":\".00\",\"futurePremiumDpAmt\":\"  .00\",\"loanIntTypeCd\":\"  .00\",\"dividendTypeCD\":\"  .00\"}],\"ePolicy\":\"Y  \",\"issueDt\":\"20190220\",\"sourceChannelCD\":\" \",\"hasLifePolicyTransactionDetailsIn\":[{\"hasPaymentDetailsIn\":[{\"accountDetails\":{}}]}],\"policyRK\":\"NA\",\"hasPartyDetailsIn\":[{\"partyCD\":\"68491104016533\",\"servicingCD\":\"68491104016533\"}],\"currencyCD\":\"RP \",\"isAssociatedWithLifeInsuranceProduct\":[{\"planCd\":\"HONSPK\",\"insuranceProductRk\":\"Solusi Perlindungan Kesehatan\",\"hasPolicySegmentDetailsIn\":[{\"sumInsured\":\" 30000000\"}],\"planNM\":\"Solusi Perlindungan Kesehatan\",\"insuranceProductCd\":\"HONSPK\"}],\"policyStatusCD\":\"[7] SURRENDERED (BY CLIENT)\",\"topupRegularModalPremium\":\"  150000.00\",\"statusChangeDT\":\"20210611\",\"terminationDt\":\"20210609\",\"policyNO\":\"517-1234567\",\"policyDueDt\":\"20210518\",\"premiumAMT\":\"  500000.00\",\"paymentModeCD\":\"M  \",\"hasDetailsOfRisksIn\":[{\"insuredID\":\"7306XXXXXXXXXXXXXXX\",\"hasPersonalDetailsIn\":[{\"genderCD\":\"F \",\"hasAddressesIn\":[{\"emailAddress\":\"xxx@insurer.example\",\"mobilePhoneNO\":\"081299999999\"}],\"lastNM\":\"LASTNAME\",\"middleNM\":\"MIDDLENAME\",\"firstNM\":\"TESTBXXXXX\",\"birthPlace\":\"\",\"birthDT\":\"20010101\"}]}]}]},\"appID\":\"RLS\",\"AXAAsiaPagination_Type\":{\"pageNumber\":\"1\",\"startOfRecords\":\"1\"}}}"
    		,"{\"Body\":{\"operation\":\"Policy Details\",\"transactionId\":\"ba86b949-d9b3-4b4e-831a-ff8157fb1ab0\",\"status\":\"1\",\"entity\":\"AMFS\",\"service\":\"getPolicyDetails\",\"IcAx_AXAAsiaCustomer_Type\":{\"canBeIndividual\":{\"genderCD\":\"M \",\"hasAddressesIn\":[{\"emailAddress\":\"xxx@insurer.example\",\"mobilePhoneNO\":\"081299999999\"}],\"firstNM\":\"TESTCXXXXX MIDDLENAME LASTNAME\",\"socialSecurityNO\":\"3272XXXXXXXXXXXXXXX\",\"birthPlace\":\"\",\"birthDT\":\"19770101\"},\"hasPolicyAccount\":[{\"policyEffectiveDTTM\":\"20190215\",\"paymentMethodCD\":\"\",\"policyExpirationDTTM\":\"20780215\",\"initialLumpsumPremiumAMT\":\"  .00\",\"hasLifePolicyChangeTransDetailsIn\":[{\"startPremiumHolidayDT\":\"20221015\",\"endPremiumHolidayDT\":\"0\"}],\"policyReserveAmt\":\"  .00\",\"hasApplicationDetailsIn\":[{\"applicationDTTM\":\"20190214\"}],\"paidToDT\":\"20230115\",\"hasDetailsOfPolicyIn\":[{\"gdbValue\":\"\",\"dividendAmt\":\" .00\",\"futurePremiumDpIntTypeCode\":\" .0000\",\"loanRepaymentAmt\":\".00\",\"futurePremiumDpAmt\":\"  .00\",\"loanIntTypeCd\":\"  .00\",\"dividendTypeCD\":\"  .00\"}],\"ePolicy\":\"Y  \",\"issueDt\":\"20190215\",\"sourceChannelCD\":\" \",\"hasLifePolicyTransactionDetailsIn\":[{\"hasPaymentDetailsIn\":[{\"accountDetails\":{}}]}],\"policyRK\":\"A \",\"hasPartyDetailsIn\":[{\"partyCD\":\"68791904009407\",\"servicingCD\":\"73775704019409\"}],\"currencyCD\":\"USD \",\"isAssociatedWithLifeInsuranceProduct\":[{\"planCd\":\"HONM\",\"insuranceProductRk\":\"Solusi Perlindungan Kesehatan Basic\",\"hasPolicySegmentDetailsIn\":[{\"sumInsured\":\" 21000000\"}],\"planNM\":\"Solusi Perlindungan Kesehatan\",\"insuranceProductCd\":\"HONSPK\"}],\"policyStatusCD\":\"[1] PREMIUM PAYING\",\"topupRegularModalPremium\":\"  150000.00\",\"statusChangeDT\":\"00000000\",\"terminationDt\":\"0\",\"policyNO\":\"517-2345678\",\"policyDueDt\":\"20221215\",\"premiumAMT\":\"  500000.00\",\"paymentModeCD\":\"M  \",\"hasDetailsOfRisksIn\":[{\"insuredID\":\"3272XXXXXXXXXXXXXXX\",\"hasPersonalDetailsIn\":[{\"genderCD\":\"M \",\"hasAddressesIn\":[{\"emailAddress\":\"xxx@insurer.example\",\"mobilePhoneNO\":\"081299999999\"}],\"lastNM\":\"LASTNAME\",\"middleNM\":\"MIDDLENAME\",\"firstNM\":\"TESTCXXXXX\",\"birthPlace\":\"\",\"birthDT\":\"19770101\"}]}]}]},\"appID\":\"RLS\",\"AXAAsiaPagination_Type\":{\"pageNumber\":\"1\",\"startOfRecords\":\"1\"}}}"
    		,"{\"Body\":{\"operation\":\"Policy Details\",\"transactionId\":\"33d4a2ed-3375-4e86-9274-dd2a2835755c\",\"status\":\"1\",\"entity\":\"AMFS\",\"service\":\"getPolicyDetails\",\"IcAx_AXAAsiaCustomer_Type\":{\"canBeIndividual\":{\"genderCD\":\"F \",\"hasAddressesIn\":[{\"emailAddress\":\"xxx@insurer.example\",\"mobilePhoneNO\":\"082299999999\"}],\"firstNM\":\"TESTDXXXXX MIDDLENAME LASTNAME\",\"socialSecurityNO\":\"3201XXXXXXXXXXXXXXX\",\"birthPlace\":\"\",\"birthDT\":\"19910101\"},\"hasPolicyAccount\":[{\"policyEffectiveDTTM\":\"20190220\",\"paymentMethodCD\":\"\",\"policyExpirationDTTM\":\"20910220\",\"initialLumpsumPremiumAMT\":\"  .00\",\"hasLifePolicyChangeTransDetailsIn\":[{\"startPremiumHolidayDT\":\"0\",\"endPremiumHolidayDT\":\"0\"}],\"policyReserveAmt\":\"  .00\",\"hasApplicationDetailsIn\":[{\"applicationDTTM\":\"20190218\"}],\"paidToDT\":\"20230120\",\"hasDetailsOfPolicyIn\":[{\"gdbValue\":\"\",\"dividendAmt\":\" .00\",\"futurePremiumDpIntTypeCode\":\" .0000\",\"loanRepaymentAmt\":\".00\",\"futurePremiumDpAmt\":\"  .00\",\"loanIntTypeCd\":\"  .00\",\"dividendTypeCD\":\"  .00\"}],\"ePolicy\":\"Y  \",\"issueDt\":\"20190220\",\"sourceChannelCD\":\" \",\"hasLifePolicyTransactionDetailsIn\":[{\"hasPaymentDetailsIn\":[{\"accountDetails\":{}}]}],\"policyRK\":\"A \",\"hasPartyDetailsIn\":[{\"partyCD\":\"61781904014634\",\"servicingCD\":\"70764004021687\"}],\"currencyCD\":\"RP \",\"isAssociatedWithLifeInsuranceProduct\":[{\"planCd\":\"HONMS\",\"insuranceProductRk\":\"Solusi Perlindungan Kesehatan MS\",\"hasPolicySegmentDetailsIn\":[{\"sumInsured\":\"200000000\"}],\"planNM\":\"Solusi Perlindungan Kesehatan\",\"insuranceProductCd\":\"HONSPK\"}],\"policyStatusCD\":\"[1] PREMIUM PAYING\",\"topupRegularModalPremium\":\"  150000.00\",\"statusChangeDT\":\"00000000\",\"terminationDt\":\"0\",\"policyNO\":\"517-3456789\",\"policyDueDt\":\"20230120\",\"premiumAMT\":\"  600000.00\",\"paymentModeCD\":\"M  \",\"hasDetailsOfRisksIn\":[{\"insuredID\":\"3201XXXXXXXXXXXXXXX\",\"hasPersonalDetailsIn\":[{\"genderCD\":\"F \",\"hasAddressesIn\":[{\"emailAddress\":\"xxx@insurer.example\",\"mobilePhoneNO\":\"082299999999\"}],\"lastNM\":\"LASTNAME\",\"middleNM\":\"MIDDLENAME\",\"firstNM\":\"TESTDXXXXX\",\"birthPlace\":\"\",\"birthDT\":\"19910101\"}]}]}]},\"appID\":\"RLS\",\"AXAAsiaPagination_Type\":{\"pageNumber\":\"1\",\"startOfRecords\":\"1\"}}}"
    		,"{\"Body\":{\"operation\":\"Policy Details\",\"transactionId\":\"a2538d50-fab3-4e71-b4c2-2a4985ce9aa0\",\"status\":\"1\",\"entity\":\"AMFS\",\"service\":\"getPolicyDetails\",\"IcAx_AXAAsiaCustomer_Type\":{\"canBeIndividual\":{\"genderCD\":\"M \",\"hasAddressesIn\":[{\"emailAddress\":\"xxx@insurer.example\",\"mobilePhoneNO\":\"081199999999\"}],\"firstNM\":\"TESTEXXXXX MIDDLENAME LASTNAME\",\"socialSecurityNO\":\"3671XXXXXXXXXXXXXXX\",\"birthPlace\":\"\",\"birthDT\":\"19770101\"},\"hasPolicyAccount\":[{\"policyEffectiveDTTM\":\"20190219\",\"paymentMethodCD\":\"\",\"policyExpirationDTTM\":\"20710219\",\"initialLumpsumPremiumAMT\":\"  .00\",\"hasLifePolicyChangeTransDetailsIn\":[{\"startPremiumHolidayDT\":\"0\",\"endPremiumHolidayDT\":\"0\"}],\"policyReserveAmt\":\"  .00\",\"hasApplicationDetailsIn\":[{\"applicationDTTM\":\"20190218\"}],\"paidToDT\":\"20230119\",\"hasDetailsOfPolicyIn\":[{\"gdbValue\":\"\",\"dividendAmt\":\" .00\",\"futurePremiumDpIntTypeCode\":\" .0000\",\"loanRepaymentAmt\":\".00\",\"futurePremiumDpAmt\":\"  .00\",\"loanIntTypeCd\":\"  .00\",\"dividendTypeCD\":\"  .00\"}],\"ePolicy\":\"Y  \",\"issueDt\":\"20190219\",\"sourceChannelCD\":\" \",\"hasLifePolicyTransactionDetailsIn\":[{\"hasPaymentDetailsIn\":[{\"accountDetails\":{}}]}],\"policyRK\":\"A \",\"hasPartyDetailsIn\":[{\"partyCD\":\"68892104016144\",\"servicingCD\":\"68657604016878\"}],\"currencyCD\":\"RP \",\"isAssociatedWithLifeInsuranceProduct\":[{\"planCd\":\"HONGL\",\"insuranceProductRk\":\"Solusi Perlindungan Kesehatan GL\",\"hasPolicySegmentDetailsIn\":[{\"sumInsured\":\"121000000\"}],\"planNM\":\"Solusi Perlindungan Kesehatan\",\"insuranceProductCd\":\"HONSPK\"}],\"policyStatusCD\":\"[1] PREMIUM PAYING\",\"topupRegularModalPremium\":\"  400000.00\",\"statusChangeDT\":\"00000000\",\"terminationDt\":\"0\",\"policyNO\":\"517-4567890\",\"policyDueDt\":\"20230119\",\"premiumAMT\":\" 2000000.00\",\"paymentModeCD\":\"M  \",\"hasDetailsOfRisksIn\":[{\"insuredID\":\"3671XXXXXXXXXXXXXXX\",\"hasPersonalDetailsIn\":[{\"genderCD\":\"F \",\"hasAddressesIn\":[{\"emailAddress\":\"xxx@insurer.example\",\"mobilePhoneNO\":\"081199999999\"}],\"lastNM\":\"LASTNAME\",\"middleNM\":\"MIDDLENAME\",\"firstNM\":\"TESTFXXXXX\",\"birthPlace\":\"\",\"birthDT\":\"19700101\"}]}]}]},\"appID\":\"RLS\",\"AXAAsiaPagination_Type\":{\"pageNumber\":\"1\",\"startOfRecords\":\"1\"}}}"
    		,"{\"Body\":{\"operation\":\"Policy Details\",\"transactionId\":\"156a3c03-281e-455f-be8b-f77750554f02\",\"status\":\"1\",\"entity\":\"AMFS\",\"service\":\"getPolicyDetails\",\"IcAx_AXAAsiaCustomer_Type\":{\"canBeIndividual\":{\"genderCD\":\"F \",\"hasAddressesIn\":[{\"emailAddress\":\"xxx@insurer.example\",\"mobilePhoneNO\":\"081299999999\"}],\"firstNM\":\"TESTGXXXXX MIDDLENAME LASTNAME\",\"socialSecurityNO\":\"3277XXXXXXXXXXXXXXX\",\"birthPlace\":\"\",\"birthDT\":\"19850101\"},\"hasPolicyAccount\":[{\"policyEffectiveDTTM\":\"20190308\",\"paymentMethodCD\":\"A  \",\"policyExpirationDTTM\":\"20860308\",\"initialLumpsumPremiumAMT\":\"  .00\",\"hasLifePolicyChangeTransDetailsIn\":[{\"startPremiumHolidayDT\":\"0\",\"endPremiumHolidayDT\":\"0\"}],\"policyReserveAmt\":\"  .00\",\"hasApplicationDetailsIn\":[{\"applicationDTTM\":\"20190305\"}],\"paidToDT\":\"20230208\",\"hasDetailsOfPolicyIn\":[{\"gdbValue\":\"\",\"dividendAmt\":\" .00\",\"futurePremiumDpIntTypeCode\":\" .0000\",\"loanRepaymentAmt\":\".00\",\"futurePremiumDpAmt\":\"  .00\",\"loanIntTypeCd\":\"  .00\",\"dividendTypeCD\":\"  .00\"}],\"ePolicy\":\"Y  \",\"issueDt\":\"20190308\",\"sourceChannelCD\":\" \",\"hasLifePolicyTransactionDetailsIn\":[{\"hasPaymentDetailsIn\":[{\"accountDetails\":{}}]}],\"policyRK\":\"A \",\"hasPartyDetailsIn\":[{\"partyCD\":\"68791804013663\",\"servicingCD\":\"68791804013663\"}],\"currencyCD\":\"RP \",\"isAssociatedWithLifeInsuranceProduct\":[{\"planCd\":\"HONPPK\",\"insuranceProductRk\":\"SOLUSI PERLINDUNGAN PENYAKIT  KRITIS  \",\"hasPolicySegmentDetailsIn\":[{\"sumInsured\":\"500000000\"}],\"planNM\":\"SOLUSI PERLINDUNGAN PENYAKIT  KRITIS  \",\"insuranceProductCd\":\"HONPPK\"}],\"policyStatusCD\":\"[1] PREMIUM PAYING\",\"topupRegularModalPremium\":\"  .00\",\"statusChangeDT\":\"20220603\",\"terminationDt\":\"0\",\"policyNO\":\"517-5678901\",\"policyDueDt\":\"20230308\",\"premiumAMT\":\"12000000.00\",\"paymentModeCD\":\"A  \",\"hasDetailsOfRisksIn\":[{\"insuredID\":\"3277XXXXXXXXXXXXXXX\",\"hasPersonalDetailsIn\":[{\"genderCD\":\"F \",\"hasAddressesIn\":[{\"emailAddress\":\"xxx@insurer.example\",\"mobilePhoneNO\":\"081299999999\"}],\"lastNM\":\"LASTNAME\",\"middleNM\":\"MIDDLENAME\",\"firstNM\":\"TESTGXXXXX\",\"birthPlace\":\"\",\"birthDT\":\"19850101\"}]}]}]},\"appID\":\"RLS\",\"AXAAsiaPagination_Type\":{\"pageNumber\":\"1\",\"startOfRecords\":\"1\"}}}"};
    
    /**
     * Fund detail responses read by index in test mode. Their hasAccountDetailsIn rows go through
     * the same summing rules as the real responses, so only rows with non-zero units or allocation
     * count.
     */
    private static String[] fundDetails = new String[] {"{\"Body\":{\"operation\":\"Fund\",\"transactionId\":\"02e15bf7-3322-487a-ad6e-0ab80aa79b1c\",\"status\":\"1\",\"entity\":\"AMFS\",\"service\":\"getFundDetail\",\"appID\":\"RLS\",\"AXAAsiaPagination_Type\":{\"pageNumber\":\"1\",\"startOfRecords\":\"1\"},\"AgSa_InsurancePolicy_Type\":{\"policyNO\":\"519-2530334\",\"hasAccountDetailsIn\":[{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\"7000.3810\",\"fundAllocation\":\" 100.00\",\"guarLifetimeRt\":\".0000  \",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\"ZRDM   \",\"guarInvestmentRt\":\".0000  \",\"unitPrice\":\"  1022.2988\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\"4.7083\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\"88.16\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\"1.0042\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]}]}}}"
    		,"{\"Body\":{\"operation\":\"Fund\",\"transactionId\":\"02e15bf7-3322-487a-ad6e-0ab80aa79b1c\",\"status\":\"1\",\"entity\":\"AMFS\",\"service\":\"getFundDetail\",\"appID\":\"RLS\",\"AXAAsiaPagination_Type\":{\"pageNumber\":\"1\",\"startOfRecords\":\"1\"},\"AgSa_InsurancePolicy_Type\":{\"policyNO\":\"519-2530334\",\"hasAccountDetailsIn\":[{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\"7000.3810\",\"fundAllocation\":\" 100.00\",\"guarLifetimeRt\":\".0000  \",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\"ZRDM   \",\"guarInvestmentRt\":\".0000  \",\"unitPrice\":\"  1022.2988\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\"7.2318\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\"88.16\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\"5.6527\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]}]}}}"
    		,"{\"Body\":{\"operation\":\"Fund\",\"transactionId\":\"02e15bf7-3322-487a-ad6e-0ab80aa79b1c\",\"status\":\"1\",\"entity\":\"AMFS\",\"service\":\"getFundDetail\",\"appID\":\"RLS\",\"AXAAsiaPagination_Type\":{\"pageNumber\":\"1\",\"startOfRecords\":\"1\"},\"AgSa_InsurancePolicy_Type\":{\"policyNO\":\"519-2530334\",\"hasAccountDetailsIn\":[{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\"7000.3810\",\"fundAllocation\":\" 100.00\",\"guarLifetimeRt\":\".0000  \",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\"ZRDM   \",\"guarInvestmentRt\":\".0000  \",\"unitPrice\":\"  1022.2988\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\"5.5708\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\"40.06\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\"7.1914\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]}]}}}"
    		,"{\"Body\":{\"operation\":\"Fund\",\"transactionId\":\"02e15bf7-3322-487a-ad6e-0ab80aa79b1c\",\"status\":\"1\",\"entity\":\"AMFS\",\"service\":\"getFundDetail\",\"appID\":\"RLS\",\"AXAAsiaPagination_Type\":{\"pageNumber\":\"1\",\"startOfRecords\":\"1\"},\"AgSa_InsurancePolicy_Type\":{\"policyNO\":\"519-2530334\",\"hasAccountDetailsIn\":[{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\"7000.3810\",\"fundAllocation\":\" 100.00\",\"guarLifetimeRt\":\".0000  \",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\"ZRDM   \",\"guarInvestmentRt\":\".0000  \",\"unitPrice\":\"  1022.2988\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\"1.0440\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\"19.16\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\"1.0042\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]}]}}}"
    		,"{\"Body\":{\"operation\":\"Fund\",\"transactionId\":\"02e15bf7-3322-487a-ad6e-0ab80aa79b1c\",\"status\":\"1\",\"entity\":\"AMFS\",\"service\":\"getFundDetail\",\"appID\":\"RLS\",\"AXAAsiaPagination_Type\":{\"pageNumber\":\"1\",\"startOfRecords\":\"1\"},\"AgSa_InsurancePolicy_Type\":{\"policyNO\":\"519-2530334\",\"hasAccountDetailsIn\":[{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\"7000.3810\",\"fundAllocation\":\" 100.00\",\"guarLifetimeRt\":\".0000  \",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\"ZRDM   \",\"guarInvestmentRt\":\".0000  \",\"unitPrice\":\"  1022.2988\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\"1.4022\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\"14.08\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\"7.2318\",\"navDt\":\"20230106\"}]},{\"hasInvestmentFundDetailsIn\":[{\"totalUnits\":\".0000\",\"fundAllocation\":\".00\",\"guarLifetimeRt\":\"\",\"totalFundAmount\":\" 7156481.09\",\"investmentFundCd\":\" \",\"guarInvestmentRt\":\"\",\"unitPrice\":\".0000\",\"navDt\":\"20230106\"}]}]}}}"};
    
    
}
