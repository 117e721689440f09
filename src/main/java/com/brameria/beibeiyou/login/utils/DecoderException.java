package com.brameria.beibeiyou.login.utils;

/**
 * A checked exception for decoding failures, visible only inside the login.utils package.
 */
class DecoderException extends Exception {
	/**
	 * Creates an exception with the specified detail message.
	 *
	 * @param msg error message.
	 */
	public DecoderException(String msg) {
		super(msg);
	}
}
