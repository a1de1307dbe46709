package com.garvirio.crema.module.common;

/**
 * Actions shared by the account screens of the module.
 */
public class Const {
    public static final String ADD_ACCOUNT_ACTION = "kr.co.belrolor.action.ADD_ACCOUNT";
    public static final String REMOVE_ACCOUNT_ACTION = "kr.co.belrolor.action.REMOVE_ACCOUNT";
}
