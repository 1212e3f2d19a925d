/*
 * Checked exception that carries the failing wrapper call and status for SIP operations.
 */
package com.cyteria.flexiroam.service.sip;

public class SipException extends Exception {

	public SipException(){
		super();		
	}
	
	public SipException(String message){
		super(message);
	}

}
