package pk.com.obbemex.tradingterminal.trading.views;

import org.eclipse.osgi.util.NLS;

/**
 * The Class Messages loads the data from the messages resource file  
 */
public class Messages extends NLS {
	/**
	 * Base name of the properties bundle in this package. NLS also looks for locale variants such
	 * as messages_xx.properties. initializeMessages fills each public static String field from the
	 * key with the same name, so a field and its key must be renamed together. A field whose key
	 * is absent does not get its text from the bundle.
	 */
	private static final String BUNDLE_NAME = "pk.com.obbemex.tradingterminal.trading.views.messages"; //$NON-NLS-1$
	
	/** The MarginDetailView. Account Liquidity KSE */
	public static String MarginDetailView_Account_Liquidity_KSE;
	
	/** The MarginDetailView. Account Liquidity NCEL */
	public static String MarginDetailView_Account_Liquidity_NCEL;
	
	/** The MarginDetailView. Account Summary */
	public static String MarginDetailView_account_summary;
	
	/** The MarginDetailView. Blocked MTM Profit */
	public static String MarginDetailView_Blocked_MTM_Profit;
	
	/** The MarginDetailView. Fetch button caption */
	public static String MarginDetailView_btnFechText;
	
	/** The MarginDetailView. Cash Margin Call */
	public static String MarginDetailView_Cash_Margin_Call;
	
	/** The MarginDetailView. Cash Withdrawal Limit */
	public static String MarginDetailView_Cash_Withdrawl_Limit;
	
	/** The MarginDetailView. Commodity Cash Balance */
	public static String MarginDetailView_Commodity_Cash_Balance;
	
	/** The MarginDetailView. Cash Transfer Limit */
	public static String MarginDetailView_Cash_Transfer_Limit;
	
	/** The MarginDetailView. Client Code */
	public static String MarginDetailView_clientCode;
	
	/** The MarginDetailView. Client Name */
	public static String MarginDetailView_clientName;
	
	/** The MarginDetailView. Equity Cash Balance */
	public static String MarginDetailView_Equity_Cash_Balance;
	
	/** The MarginDetailView. Equity Ledger Balance */
	public static String MarginDetailView_Equity_Ledger_Balance;
	
	/**  The MarginDetailView. Equity Cash Book Balance */
	public static String MarginDetailView_Equity_Cash_Book_Balance;
	
	/** The MarginDetailView. Free Margin */
	public static String MarginDetailView_Free_Margin;
	
	/** The MarginDetailView. Future Buying Power */
	public static String MarginDetailView_Future_Buying_Power;
	
	/** The MarginDetailView. Margin Percentage */
	public static String MarginDetailView_Margin_Percentage;
	
	/** The MarginDetailView. Margin Required */
	public static String MarginDetailView_Margin_Required;
	
	/** The MarginDetailView. Margin Required Cash */
	public static String MarginDetailView_Margin_Required_cash;
	
	/** The MarginDetailView. Mark To Market */
	public static String MarginDetailView_Mark_To_Market;
	
	/** The MarginDetailView. Market Value of Commodity */
	public static String MarginDetailView_Market_Value_of_Commodity;
	
	/** The MarginDetailView. Market Value of Equity */
	public static String MarginDetailView_Market_Value_of_Equity;
	
	/** The MarginDetailView. Todays Loan */
	public static String MarginDetailView_Todays_Loan;
	
	/** The MarginDetailView. Net Liquidity Margin */
	public static String MarginDetailView_Net_Liquidity_Margin;
	
	/** The MarginDetailView. Net Margin Call */
	public static String MarginDetailView_Net_Margin_Call;
	
	/** The MarginDetailView. Open Position Exposure */
	public static String MarginDetailView_Open_Position_Exposure;
	
	/** The MarginDetailView. Pending Cash Withdrawal */
	public static String MarginDetailView_Pending_Cash_Withdrawl;
	
	/** The MarginDetailView. Portfolio Details */
	public static String MarginDetailView_Porfolio_Details;
	
	/** The MarginDetailView. Ready Buying Power */
	public static String MarginDetailView_Ready_Buying_Power;
	
	/** The MarginDetailView. Reduced Commodity */
	public static String MarginDetailView_Reduced_Commodity;
	
	/** The MarginDetailView. Reduced Equity */
	public static String MarginDetailView_Reduced_Equity;
	
	/** The MarginDetailView. Total Net Worth */
	public static String MarginDetailView_Total_Net_Worth;
	
	/** The MarginDetailView. Total Worth */
	public static String MarginDetailView_Total_Worth;
	
	/** The MarginDetailView. FPR Block Amount */
	public static String MarginDetailView_FPRBlocked_Amount;
	
	/** The MarginDetailView. Trader Code */
	public static String MarginDetailView_traderCode;
	
	
	

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * No instances: the class only carries static fields, filled once when the class loads by the
	 * static initializer.
	 */
	private Messages() {
	}
}
