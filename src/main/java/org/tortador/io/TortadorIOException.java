package org.tortador.io;

/**
 * Unchecked wrapper for a failed input or output operation; the cause is kept.
 */
public class TortadorIOException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TortadorIOException(Throwable cause) {
		super(cause);
	}
}
