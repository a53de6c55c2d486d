package calnetro.containers;

/**
 * Amount, rate and fee are two-place decimal text; exchangeRateMultiplier starts at 0.
 */
public class ExchangeContainer {
		/**
		 * The type of the exchange transaction:
		 *      EXCHANGE_BUY(0),
				EXCHANGE_SALE(1)
		 */
		public ExchangeTransactionTypeEnum transactionType;
		/**
		 * The amount which is exchanged. Represented in .00 as decimal
		 */
		public String exchangeAmount;
		/**
		 * The foreign currency type
		 */
		public String currencyDescription;
		/**
		 * The exchange rate in format .00 as decimal
		 */
		public String exchangeRate;
		/**
		 * The fee applied for the exchange transaction in format .00 as decimal
		 */
		public String exchangeFee;
		
		/**
		 * The multiplier for the exchange rate.
		 */
		public int exchangeRateMultiplier;
		
		public ExchangeContainer() {
			super();
		}

		/**
		 * getValue returns the explicit code, 0 for buy and 1 for sale, independent of declaration
		 * order.
		 */
		public enum ExchangeTransactionTypeEnum {
			EXCHANGE_BUY(0),
			EXCHANGE_SALE(1);
			private int value;
			
			ExchangeTransactionTypeEnum(int val) {
				value = val;
			}
			
			public int getValue() {return value;}
		}
	}
