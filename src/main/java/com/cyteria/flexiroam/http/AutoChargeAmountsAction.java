/*
 * Fetches the auto-charge amounts over SOAP and turns each returned entry into a RechargeAmount,
 * keeping the server's order.
 */
package com.cyteria.flexiroam.http;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.features.recharge.RechargeAmount;

import org.ksoap2.serialization.SoapObject;

public class AutoChargeAmountsAction extends ActionBase {

    @Override
    public String getUrl() {
        return VippieApplication.shopUrl("http://203.0.113.10/osand/wsOnlineShop.asmx");
    }

    @Override
    public String getSoapAction() {
        return "http://www.vendor.example/GetAutoChargeAmounts";
    }

    @Override
    public SoapObject buildRequest() {
        // getBaseUrl supplies the namespace, and both parameters are sent as fixed values.
        SoapObject request = new SoapObject(getBaseUrl(), "GetAutoChargeAmounts");
        request.addProperty("idClient", -1);
        request.addProperty("clientType", 32);
        return request;
    }

    @Override
    public Object parseResponse(SoapObject data) {
        int count = data.getPropertyCount();
        RechargeAmount[] amounts = new RechargeAmount[count];
        for (int i = 0; i < count; i++) {
            final SoapObject soap = (SoapObject) data.getProperty(i);

            final Double amount = Double.parseDouble(soap.getPropertyAsString("Amount"));
            final String description = soap.getPropertyAsString("Description");

            amounts[i] = new RechargeAmount(amount, description);
        }
        return amounts;
    }
}
