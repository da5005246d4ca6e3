package maven;

/** Web socket close codes of RFC 6455. **/
public enum CloseCode {
	NORMAL(1000),
	AWAY(1001),
	PROTOCOL_ERROR(1002),
	UNSUPPORTED_DATA(1003),
	/**
	 * Per RFC 6455, 1005 and 1006 are reported locally and never sent in a close frame.
	 */
	NO_STATUS(1005),
	ABNORMAL(1006),
	INVALID_DATA(1007),
	POLICY_VIOLATION(1008),
	TOO_BIG(1009),
	MISSING_EXTENSION(1010),
	INTERNAL_ERROR(1011),
	TLS_FAILURE(1015);
	
	private final int code;
	
	private CloseCode(int code){
		this.code = code;
	}
	
	public int getCode(){
		return code;
	}
	
	/** Returns the constant with the given code, or fallback when there is none. **/
	public static CloseCode byCode(int code, CloseCode fallback){
		for (CloseCode closeCode : values()) {
			if (closeCode.code == code) {
				return closeCode;
			}
		}
		return fallback;
	}
}
