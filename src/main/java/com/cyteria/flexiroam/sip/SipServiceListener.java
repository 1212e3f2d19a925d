/*
 * Callback that receives the bound ISipService once it is ready for use.
 */
package com.cyteria.flexiroam.sip;

import com.cyteria.flexiroam.service.ISipService;

public interface SipServiceListener {

	public void onSipServiceReady(final ISipService service);
	
}
