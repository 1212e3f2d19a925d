package com.cyteria.flexiroam.http;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.features.recharge.RechargeAmount;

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
    public c.b.a.h buildRequest() {
        c.b.a.h request = new c.b.a.h(getBaseUrl(), "GetAutoChargeAmounts");
        request.b("idClient", -1);
        request.b("clientType", 32);
        return request;
    }

    @Override
    public Object parseResponse(c.b.a.h data) {
        int count = data.g_();
        RechargeAmount[] amounts = new RechargeAmount[count];
        for (int i = 0; i < count; i++) {
            final c.b.a.h soap = (c.b.a.h) data.a_(i);

            final Double amount = Double.parseDouble(soap.a("Amount"));
            final String description = soap.a("Description");

            amounts[i] = new RechargeAmount(amount, description);
        }
        return amounts;
    }
}
