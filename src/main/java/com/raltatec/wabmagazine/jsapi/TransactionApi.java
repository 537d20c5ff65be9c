package com.raltatec.wabmagazine.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TransactionApi extends PathOnlyApiService
{
    @Inject
    TransactionApi()
    {
    }

    @Override
    public String getName()
    {
        return "transactionService";
    }
}
