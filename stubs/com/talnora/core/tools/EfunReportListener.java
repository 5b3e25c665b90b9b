// Stand-in for the platform SDK's payment report callback.
package com.talnora.core.tools;

public interface EfunReportListener {
	void efunWallet(String serverId, String price, String currency, String eversion, String serverName,
			String packEArme, String eefunOrder, String data);

	void efunError();
}
